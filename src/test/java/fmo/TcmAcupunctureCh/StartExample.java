package fmo.TcmAcupunctureCh;

import org.junit.Test;

/**
 * Starts the app in its host as Android does (the Application, then MainActivity from the
 * manifest) and prints what the main screen shows. Run: mvn -B -q test -Dtest=StartExample
 */
public class StartExample extends AppTest {

    @Test
    public void start() {
        MainActivity activity = startMain();
        System.out.println(activity.getTitle());
        for (String row : StartTest.shownList(activity)) {
            System.out.println(row.startsWith("•") ? "    " + row : row);
        }
    }
}
