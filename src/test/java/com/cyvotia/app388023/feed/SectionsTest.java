/*
 * Drives the main screen's section drawer with clicks on its list and checks what each position
 * opens. tap clicks a drawer row by position, and album builds on it to open position 2 and wait
 * for the album grid; other tests reuse both. The navigation test depends on call order: the
 * in-app sections it visits build the history that the back presses then unwind, while the
 * positions that start other activities are expected to add no step.
 */
package com.cyvotia.app388023.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.AlbumImageActivity;
import com.cyvotia.app388023.activity.MainActivity;
import com.cyvotia.app388023.album.image.ImageLoadCallback;
import com.cyvotia.app388023.messagepostage.MessagePostageActivity;
import com.cyvotia.app388023.phonegap.PhoneGapTabActivity;

import org.junit.Test;

public class SectionsTest extends AppTestCase {

    /**
     * Clicks the row at the given position with no row view and the position as the id;
     * FeedLoadHandlerTest and MessageTest use it to switch sections.
     */
    public static void tap(MainActivity main, int position) {
        ListView sections = main.findViewById(R.id.section_list);
        sections.performItemClick(null, position, position);
    }

    /**
     * The album loads asynchronously, so this waits up to 15 s until the grid is the shown view
     * and has an adapter before returning it for item clicks.
     */
    static GridView album(MainActivity main) throws Exception {
        tap(main, 2);
        GridView grid = main.findViewById(R.id.albumview);
        assertTrue(Host.await(() -> FeedListTest.shownView(main) == R.id.albumview && grid.getAdapter() != null, 15000));
        return grid;
    }

    @Test
    public void theDrawerListsEveryModuleWithItsNameAndIcon() throws Exception {
        MainActivity main = Host.main();
        ListView sections = main.findViewById(R.id.section_list);
        String[] names = {"News", "Updates", "Photos", "Guide", "Contact"};
        assertEquals(names.length, sections.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            assertEquals(names[i], FeedListTest.text(row, R.id.sectionName));
            assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
        }
    }

    @Test
    public void tappingAModuleOpensItByTypeAndBackWalksTheHistory() throws Exception {
        MainActivity main = Host.main();
        tap(main, 1);
        assertTrue(Host.await(() -> FeedListTest.titles(main).contains("Library hours change"), 15000));
        assertEquals("Updates", FeedListTest.text(main.getWindow().getDecorView(), R.id.slider_text));

        // Opening the album adds a third history step after the start section and position 1; its
        // grid holds 3 items.
        assertEquals(3, album(main).getAdapter().getCount());

        // Position 3 does not switch views in place but starts another activity, taken from the
        // shadow's queue of started intents with the section name as an extra.
        tap(main, 3);
        Intent html = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("Guide", html.getStringExtra("section"));

        tap(main, 4);
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("http://localhost:8377/message", message.getStringExtra("com.cyvotia.app388023.UiExtra.URL"));

        // The first back returns from the album to the feed of position 1, which shows that
        // positions 3 and 4 added no history step. The second back returns to the starting
        // section, and only the third, with no history left, finishes the activity.
        main.onBackPressed();
        assertTrue(Host.await(() -> FeedListTest.shownView(main) == R.id.feedview
                && FeedListTest.titles(main).contains("Library hours change"), 15000));
        main.onBackPressed();
        assertTrue(Host.await(() -> FeedListTest.titles(main).contains("Council approves the new park"), 15000));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anAlbumTapOpensTheImageWithItsCaptionOrTheNoImageView() throws Exception {
        MainActivity main = Host.main();
        GridView grid = album(main);
        grid.performItemClick(null, 0, 0);
        AlbumImageActivity image = (AlbumImageActivity) Host.start(shadowOf(main).getNextStartedActivity());
        ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
        assertTrue(Host.await(() -> flipper.getDisplayedChild() == 1, 15000));
        assertNotNull(((ImageView) image.findViewById(R.id.album_image)).getDrawable());
        assertEquals("Autumn in the park", FeedListTest.text(image.getWindow().getDecorView(), R.id.album_caption));
        // Calling the callback directly with a URL that is not in the image cache flips the same
        // flipper to child 2, the no-image view.
        new ImageLoadCallback(flipper, image.findViewById(R.id.album_image), null, "http://localhost:8377/not-cached.png", "None")
                .handleMessage(image, null);
        assertEquals(2, flipper.getDisplayedChild());

        // Item 2 has no loadable picture, so its image screen settles on child 2 without any
        // direct call.
        grid.performItemClick(null, 2, 2);
        AlbumImageActivity missing = (AlbumImageActivity) Host.start(shadowOf(main).getNextStartedActivity());
        ViewFlipper none = missing.findViewById(R.id.album_content_flipper);
        assertTrue(Host.await(() -> none.getDisplayedChild() == 2, 15000));
    }
}
