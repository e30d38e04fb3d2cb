package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: launches AppActivity under Robolectric as the launcher does, then plays
 * the game script's part from the file named by -Dscript (one message a line: event name, a tab,
 * the argument), and prints every reply sent to the script, every analytics event and every
 * activity that the game starts. Run it with: mvn -q test -Dtest=Start -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Path.of(System.getProperty("script")));
        GameHarness game = new GameHarness();
        System.out.println("launched " + game.activity().getIntent());
        for (String line : lines) {
            if (line.isBlank()) {
                continue;
            }
            String[] message = line.split("\t", 2);
            System.out.println("script -> " + message[0] + " " + (message.length > 1 ? message[1] : ""));
            game.send(message[0], message.length > 1 ? message[1] : "");
            // The ads SDK starts on a thread of its own; its answer is let in before the next line.
            Thread.sleep(100);
            GameHarness.settle();
            for (String reply : game.replies) {
                System.out.println("script <- " + reply);
            }
            game.replies.clear();
            for (String event : GameHarness.logged("FirebaseAnalytics")) {
                System.out.println("analytics " + event);
            }
            ShadowLog.clear();
            for (Intent started; (started = shadowOf(game.activity()).getNextStartedActivity()) != null; ) {
                System.out.println("started " + started);
            }
        }
    }
}
