package com.garrinor.mehr_zain;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here, against the server stand-in on sample/: prints
 * the titles that the Latest tab shows and saves the screen as target/screen.png.
 * Run: mvn test -Dtest=start_app
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class start_app {
    @Test
    public void start() throws Exception {
        app_host.serve();
        main_activity activity = app_host.launch();
        RecyclerView rows = app_host.rows(app_host.show_tab(activity, latest_tab.class, "Latest"));
        app_host.idle_until(() -> rows.getAdapter().getItemCount() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            System.out.println("Latest: " + app_host.row(rows, i).getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }
}
