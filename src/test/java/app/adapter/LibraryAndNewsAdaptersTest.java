/*
 * Robolectric tests that bind CentralLibraryAdapter and NewsPagerAdapter to lists parsed from
 * JSON. Each adapter sits in a RecyclerView or ViewPager inside a bare activity, and the tests
 * then click rows or media views. Every listener appends its arguments to the shared clicked list,
 * so one assertEquals checks which listeners fired, with what item and position, and in what
 * order.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCentralLibrary;
import com.zennenor.empoweredtls.model.ModelNewsUpdate;
import com.zennenor.empoweredtls.service.RetrofitClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.AppHost;

/** The adapters that no screen hands a list, each bound to one and its click listeners reached. */
@RunWith(RobolectricTestRunner.class)
public class LibraryAndNewsAdaptersTest {
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so each test starts with this list empty.
     */
    private final List<Object> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        // Set before anything in the test builds a client, so any client created here uses this
        // base URL.
        RetrofitClient.baseUrl = "http://127.0.0.1:1/";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The TypeToken keeps the element type for Gson. Gson.fromJson reads leniently, so the
     * single-quoted JSON used below parses.
     */
    private <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @Test
    public void theLibraryListsItsBooksAndTellsTheTappedOne() {
        // The second book has a language and an author but no image, and the first has no author
        // or language.
        List<ModelCentralLibrary> books = parse("[{'bookName': 'Tea', 'bookImage': 'tea.png'}, {'bookName': 'Chai Tales', 'language': 'Hindi', 'author': 'R. Iyer'}]",
                new TypeToken<List<ModelCentralLibrary>>() { });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        CentralLibraryAdapter adapter = new CentralLibraryAdapter(books, activity);
        adapter.setOnLibraryClickListener((item, position) -> clicked.addAll(Arrays.asList(item, position)));
        list.setAdapter(adapter);
        // Runs the pending layout so that the RecyclerView has child rows to read and click.
        ShadowLooper.idleMainLooper();

        // The row shows the name, then the author, then the language, in the order AppHost.texts
        // reads them, although the JSON gives the language first.
        assertEquals(Arrays.asList("Chai Tales", "R. Iyer", "Hindi"), AppHost.texts(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        // A click on the second row hands the listener that book and position 1.
        assertEquals(Arrays.asList(books.get(1), 1), clicked);
    }

    @Test
    public void theNewsPagesShowTheirMediaAndTellTheTappedImageOrVideo() {
        // The first item has an image and a videoPath holding the text "null". The second has only
        // a video.
        List<ModelNewsUpdate> news = parse("[{'headline': 'New blend', 'imagePath': 'blend.png', 'videoPath': 'null'},"
                + " {'headline': 'Store opens', 'videoPath': 'opening.mp4'}]",
                new TypeToken<List<ModelNewsUpdate>>() { });
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager, new FrameLayout.LayoutParams(-1, -1));
        NewsPagerAdapter adapter = new NewsPagerAdapter(news, activity);
        adapter.setImageListener((item, position) -> clicked.addAll(Arrays.asList("image", item, position)));
        adapter.setVideoListener((item, position) -> clicked.addAll(Arrays.asList("video", item, position)));
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();

        // Pages are looked up by headline rather than by child index, because the pager's child
        // order need not follow adapter positions.
        View image = page(pager, "New blend");
        View video = page(pager, "Store opens");
        // An image item hides the play icon, and a video item hides the image view.
        assertEquals(View.GONE, image.findViewById(R.id.videoPlayImage).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.newsImageView).getVisibility());

        image.findViewById(R.id.newsImageView).performClick();
        video.findViewById(R.id.videoPlayImage).performClick();
        // The image click comes first, then the video click, and each reports its own item and
        // position.
        assertEquals(Arrays.asList("image", news.get(0), 0, "video", news.get(1), 1), clicked);
    }

    private static View page(ViewPager pager, String headline) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (AppHost.texts(pager.getChildAt(i)).contains(headline)) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no page shows that headline.
        throw new AssertionError("no page " + headline);
    }
}
