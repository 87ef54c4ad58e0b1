/*
 * Checks the kanji store's pools, index wrapping and text format, plus the line reader that splits
 * text on line ends. Creating a Phone once starts the MIDlet so the store is loaded before any
 * test runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.junit.BeforeClass;
import org.junit.Test;

public class KanjiStoreTest {
   @BeforeClass
   public static void load() {
      new Phone();
   }

   @Test
   public void poolsKeepTheQuestionOutOfItsChoicesRefillAndAskWrongAnswersAgain() {
      KanjiStore.setRange(3, 7);
      // More rounds than this range holds force the unseen pool to refill, and each round also
      // checks that no drawn choice is the question itself.
      for (int round = 0; round < 12; round++) {
         KanjiStore question = KanjiStore.takeRandomUnseen();
         assertTrue(KanjiStore.rangeKanji.contains(question));
         for (int i = 0; i < 4; i++) {
            assertNotSame(question, KanjiStore.takeRandomRemaining());
         }
      }
      // With the pool drained, the one kanji added back is the only candidate, so it must be the
      // next question.
      while (KanjiStore.unseenKanji.size() > 0) {
         KanjiStore.takeRandomUnseen();
      }
      KanjiStore missed = KanjiStore.getKanji(5);
      KanjiStore.addUnseen(missed);
      assertSame(missed, KanjiStore.takeRandomUnseen());
   }

   @Test
   public void getKanjiWrapsAnyIndex() {
      int count = KanjiStore.count();
      // With count kanji, index count + 3 and index -3 - count both land on index 3, so negatives
      // wrap as well.
      assertSame(KanjiStore.getKanji(3), KanjiStore.getKanji(count + 3));
      assertSame(KanjiStore.getKanji(3), KanjiStore.getKanji(-3 - count));
   }

   @Test
   public void textFollowsTheShownFields() {
      KanjiStore.setShownFields(false, true, true);
      // The first flag off leaves out the English, and the two readings of the first kanji are
      // joined by " / ".
      assertEquals("ichi / hito", KanjiStore.getKanji(0).toString());
   }

   @Test
   public void lineReaderDropsReturnsAndEndsOnTheLastLine() throws Exception {
      // The "\r" of the CRLF ending is dropped, and the last line counts even without a line end.
      LineReader reader = new LineReader(new InputStreamReader(new ByteArrayInputStream("a\r\nbc".getBytes("US-ASCII"))));
      assertEquals("a", reader.readLine());
      assertEquals("bc", reader.readLine());
      assertNull(reader.readLine());
   }
}
