package hk.org.velvivio.hkartinmotion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apistub.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric, its host here, from its launcher activity against
 * the API stand-in, prints what the main screen shows and writes target/screens/main.png.
 * Run it with the README's start command; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class Launch {

    @Test
    public void start() throws Exception {
        ApiServer server = AppHost.startServer();
        try {
            MainActivity main = AppHost.launch().get();
            System.out.println("Title: " + ((TextView) main.findViewById(R.id.menu_title_tv)).getText());
            ListView stops = (ListView) main.findViewById(R.id.location_list);
            for (int i = 0; i < stops.getAdapter().getCount(); i++) {
                View row = stops.getAdapter().getView(i, null, stops);
                System.out.println("  " + text(row, R.id.title_tv) + " | " + text(row, R.id.location_tv)
                        + " | " + text(row, R.id.station_tv) + " | next bus " + text(row, R.id.time1_tv) + ", " + text(row, R.id.time2_tv));
            }
            View window = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/screens/main.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getPath());
        } finally {
            server.stop();
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
