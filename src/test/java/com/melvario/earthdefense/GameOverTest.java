/*
 * Checks the game-over flow in a running game: losing every base sets the score screen, moves the
 * ad, vibrates and lets a new name be entered and saved. The other tests use the score table, the
 * name entry and the game-over screen on their own, with a stub GL. Private fields are read by
 * name through Play.field.
 */
package com.melvario.earthdefense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.ViewParent;

import com.melvario.earthdefense.baseobjects.BaseBBCPhysObj;
import com.melvario.earthdefense.gameobjects.BaseManager;
import com.melvario.earthdefense.gameobjects.GameOverNameEntry;
import com.melvario.earthdefense.gameobjects.GameOverScreen;
import com.melvario.earthdefense.gameobjects.Player;
import com.melvario.glutils.glprimitives.GLTexturedSquare;
import com.melvario.physics.MyLabel;
import com.melvario.physics.SpherePhysCollisionObject;

import host.Host;
import host.StubGL;

import java.util.ArrayList;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    @Test
    public void losingEveryBaseShowsTheScoreAndANameEntryThatSavesTheRow() throws Exception {
        Activity activity = Host.launch().get();
        EarthDefenseGLRenderer game = Play.startGame(activity);
        BaseManager bases = Play.field(game, "mBaseManager");
        Player player = Play.field(game, "mHumanPlayer");
        // A score this large beats the lowest stored score, 0 in a fresh database, so the name
        // entry is shown.
        player.setScore(100000);
        // Kept to check later that the game-over screen moves the ad view to another parent.
        ViewParent adParent = AdUtils.getAdViewInUse().getParent();
        for (BaseBBCPhysObj base : new ArrayList<>(bases.getMyBases())) {
            // Loops over a copy of the list because bases may leave it as they are lost.
            Play.tapWorld(activity, game, base.mX, base.mY);
            Host.frames(activity, 100);
        }
        // until the bases' own explosions are over
        long end = System.currentTimeMillis() + 10000;
        while (!bases.gameOver() && System.currentTimeMillis() < end) Host.frames(activity, 100);
        // Extra frames after game over so the game-over screen gets its data.
        Host.frames(activity, 300);
        assertTrue(bases.gameOver());

        GameOverScreen over = Play.field(game, "mGameOverScreen");
        assertTrue(over.mIsDataSet);
        assertEquals(String.valueOf(player.getScore()), Play.field(Play.field(over, "mYourScoreText"), "mText"));
        assertTrue(Play.field(over, "mShowNameEntry"));
        assertNotSame(adParent, AdUtils.getAdViewInUse().getParent());
        assertTrue(AdUtils.getAdViewInUse().isAttachedToWindow());
        // An Android vibration pattern alternates wait and buzz times in milliseconds, starting
        // with a wait.
        assertArrayEquals(new long[] {10, 100, 50, 150, 75, 200, 100, 300},
                shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        // first letter's down arrow: A -> B; second letter's up arrow: A -> Z
        GameOverNameEntry entry = Play.field(over, "mNameEntry");
        // w and h are one letter cell; left is the first column's centre and top the centre of the
        // arrow row, measured from the entry's middle. The tap at -top hits the first letter's
        // down arrow, and left + w + 5 lands in the second column.
        float w = Play.field(entry, "mWidth"), h = Play.field(entry, "mHeight");
        float left = -entry.mObjectWidth / 2 + w / 2, top = entry.mObjectHeight / 2 - h / 2;
        Play.tap(activity, left, -top);
        Play.tap(activity, left + w + 5, top);
        Host.frames(activity, 50);
        assertEquals("BZA", entry.getName());

        MyLabel table = Play.field(over, "mHighScores");
        int oldTable = table.mTextureId;
        // This tap, 34 pixels past the entry's right edge at height 0, saves the name.
        Play.tap(activity, entry.mObjectWidth / 2 + 34, 0);
        Host.frames(activity, 50);
        // Saved rows start with the name, three dots and the score.
        String scores = new ScoreSqlHelper(activity).getHighScores();
        assertTrue(scores, scores.contains("BZA..." + player.getScore()));
        // Saving the row redraws the table label into a new texture.
        assertNotEquals(oldTable, table.mTextureId);
        assertFalse(Play.field(over, "mShowNameEntry"));
    }

    @Test
    public void theTableKeepsTheBestFiveInOrderAndFormatsThem() {
        // In a fresh database the lowest score is 0 and the table holds only its header row.
        ScoreSqlHelper sql = new ScoreSqlHelper(RuntimeEnvironment.getApplication());
        assertEquals(0, sql.getLowestScore());
        assertEquals("NAM...SCORE......WW\n", sql.getHighScores());
        long[] scores = {300, 100, 600, 200, 500, 400};
        // Six scores with 1 to 6 as the third argument, which prints in the last column; only the
        // best five stay, so 100 drops out and the lowest becomes 200.
        for (int i = 0; i < scores.length; i++) sql.saveScore("P" + i, scores[i], i + 1);

        assertEquals(200, sql.getLowestScore());
        // Rows come highest score first, each with the third argument it was saved with.
        assertEquals("NAM...SCORE......WW\n" + "P2...600.........3\n" + "P4...500.........5\n"
                + "P5...400.........6\n" + "P0...300.........1\n" + "P3...200.........4\n", sql.getHighScores());
    }

    @Test
    public void theNameEntryHoldsEveryLetterAndTakesTapsWhereverItStands() {
        // The entry is built outside a game and given a stub GL for init.
        GameOverNameEntry entry = new GameOverNameEntry(new GLTexturedSquare(), -1, 18);
        entry.init(RuntimeEnvironment.getApplication(), StubGL.create());
        Map<Character, float[]> letters = Play.field(entry, "mLetterCoords");
        float cellHeight = Play.field(entry, "mMatrixScaleY");
        // Z's second coordinate plus one cell height stays within 1, so its cell does not run past
        // the texture's edge.
        assertTrue(letters.get('Z')[1] + cellHeight <= 1);

        // the first letter's up arrow, with the entry moved right
        entry.mX = 100;
        float w = Play.field(entry, "mWidth"), h = Play.field(entry, "mHeight");
        SpherePhysCollisionObject touch = new SpherePhysCollisionObject(null, 0);
        // The same offsets as in the first test, shifted by mX, hit the first letter's up arrow,
        // which takes A back round to Z.
        touch.setXYZ(entry.mX - entry.mObjectWidth / 2 + w / 2, entry.mObjectHeight / 2 - h / 2, 0);
        entry.onTouch(touch);
        assertEquals("ZAA", entry.getName());
    }

    @Test
    public void aScoreThatDoesNotQualifyShowsNoEntry() {
        Context context = RuntimeEnvironment.getApplication();
        ScoreSqlHelper sql = new ScoreSqlHelper(context);
        sql.saveScore("AAA", 500, 1);
        GL10 gl = StubGL.create();
        GameOverScreen over = new GameOverScreen(new GLTexturedSquare(), context);
        over.onScreenChanged(gl, 480, 800);

        // A score has to beat the lowest one stored: 500 only ties the saved 500 and shows no
        // entry, while 501 does.
        over.setData(gl, 500, 2, sql);
        assertFalse(Play.field(over, "mShowNameEntry"));
        over.setData(gl, 501, 2, sql);
        assertTrue(Play.field(over, "mShowNameEntry"));
    }
}
