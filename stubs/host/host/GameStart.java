// The start here: launches the game through the manifest's launcher intent under Robolectric and
// draws the title screen for a few seconds of real time. Run: mvn test -Dtest=GameStart
package host;

import android.app.Activity;

import com.melvario.earthdefense.EarthDefenseMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        Activity activity = Host.launch().get();
        Host.frames(activity, 5000);
        System.out.println("Started " + activity.getClass().getSimpleName() + ": showing "
                + Host.gpu(activity).getRenderer().getClass().getSimpleName()
                + ", ads " + (EarthDefenseMain.mShowAds ? "on" : "off")
                + ", finishing " + activity.isFinishing());
    }
}
