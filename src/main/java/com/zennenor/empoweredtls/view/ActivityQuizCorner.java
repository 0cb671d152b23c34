package com.zennenor.empoweredtls.view;

/**
 * The screen that the quiz notification opens: the social quiz, SocialQuizQuestionsActivity.
 */
public class ActivityQuizCorner extends SocialQuizQuestionsActivity {
}
