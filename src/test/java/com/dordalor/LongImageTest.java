/*
 * Checks how the long image view cuts a picture into strips. It builds the view through Bridge,
 * binds every row of its list, and compares the row heights with those that follow from the source
 * size, the screen width and the strip height.
 */
package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen here is 320 x 470 px, with bars of 24 and 48 px: strips are 398 px high. */
@RunWith(RobolectricTestRunner.class)
public class LongImageTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  /** The heights at which the view shows its strips, each at the screen width. */
  @SuppressWarnings("unchecked")
  private List<Integer> strips(String url) throws Exception {
    ViewGroup view = (ViewGroup) new Bridge(activity).view("RNTAndroidImageView", url);
    RecyclerView list = (RecyclerView) view.getChildAt(0);
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
    List<Integer> heights = new ArrayList<>();
    // With no adapter the loop doesn't run and the result is empty.
    for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
      RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
      adapter.bindViewHolder(holder, i);
      // Every strip is drawn at the full screen width of 320 px.
      assertEquals(320, holder.itemView.getLayoutParams().width);
      heights.add(holder.itemView.getLayoutParams().height);
    }
    return heights;
  }

  @Test
  public void xieyiShowsTheBundledImageAsScaledStrips() throws Exception {
    // xieyi.png is 720 x 3000, scaled by 4/9: seven strips of 398 px and the last 214 px.
    assertEquals(Arrays.asList(176, 176, 176, 176, 176, 176, 176, 95), strips("xieyi"));
  }

  @Test
  public void fileAndContentUrisAreCutIntoWholeStripsAndAMissingFileShowsNothing() throws Exception {
    File png = new File(folder.getRoot(), "long.png");
    ImageIO.write(new BufferedImage(160, 796, BufferedImage.TYPE_INT_RGB), "png", png);
    // A 160 x 796 image is scaled by 2 to the 320 px width, so its 796 px make two whole strips of
    // 398, each shown 796 px high.
    assertEquals(Arrays.asList(796, 796), strips("file://" + png.getPath()));
    Uri uri = Uri.parse("content://media/images/1");
    // The content resolver serves the same file for the content uri, so it gives the same two
    // strips.
    shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(png));
    assertEquals(Arrays.asList(796, 796), strips(uri.toString()));
    assertEquals(Collections.emptyList(), strips("file:///data/missing.png"));
  }
}
