package com.zennenor.empoweredtls.view;

/**
 * The home page's "My Team" screen: the team screen, TeamUserActivity, with the team and the
 * competencies that the manager evaluates.
 */
public class MyTeamActivity extends TeamUserActivity {
}
