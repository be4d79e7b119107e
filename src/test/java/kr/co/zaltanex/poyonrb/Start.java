// The start: runs the app under Robolectric with the remote keys given in -Dkeys (space-separated;
// text:WORD types WORD into the focused field and presses its Enter), printing the screen after each.
package kr.co.zaltanex.poyonrb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Remote r = new Remote();
		try {
			r.launch();
			System.out.print(r.screen());
			for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
				if (key.isEmpty() || r.exited()) continue;
				if (key.startsWith("text:")) r.type(key.substring(5));
				else r.press(key);
				System.out.print("> " + key + "\n" + r.screen());
			}
		} finally {
			r.stop();
		}
	}
}
