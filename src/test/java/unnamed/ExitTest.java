package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
   @Test
   public void exitDestroysTheMidlet() {
      Phone phone = new Phone();
      phone.menu();
      phone.choose("Exit");
      // The context may be dropped after choose() returns, so poll.
      Phone.until(() -> MIDletBridge.getMIDletContext(phone.midlet) == null);
      assertNull(MIDletBridge.getMIDletContext(phone.midlet));
   }
}
