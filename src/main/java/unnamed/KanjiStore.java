/*
 * Holds every kanji entry read from a bundled text index, together with one shared block of image
 * bytes, and keeps the static pools the quiz draws from. load must run first: it fills the entry
 * array and then reads the image file, sized from the last entry's end. setRange copies a
 * contiguous slice into rangeKanji and refills unseenKanji. takeRandomUnseen picks a question
 * without repeats and rebuilds remainingKanji from the range minus that question, which
 * takeRandomRemaining then draws from. Entries decode their image only when first asked, and all
 * of them format text using the shared static show flags.
 */
package unnamed;

import Kanji.KMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class KanjiStore
{
	private static KanjiStore[] kanjis;
	private static byte[] imageData;
	
	private static Random random = new Random();
	
	private static KMidlet midlet = null;
	
	public static boolean showEnglish = true;
	public static boolean showOnReadings = true;
	public static boolean showKunReadings = true;
	
	/**
	 * Each of these three vectors holds references into the kanjis array, never copies of the
	 * entries.
	 */
	public static Vector rangeKanji = new Vector();
	public static Vector unseenKanji = new Vector();
	public static Vector remainingKanji = new Vector();
	public static String title = "";
	
	private static int rangeStart = 0;
	private static int rangeEnd = 10;
	
	public String englishText;
	public String onText;
	public String kunText;
	/**
	 * This is a byte range inside the shared imageData buffer, not a separate resource.
	 */
	private int imageOffset;
	private int imageLength;
	private Image image = null;
	
	private KanjiStore(String englishText, String onText, String kunText, int imageOffset, int imageLength)
	{
		this.englishText = englishText;
		this.onText = onText;
		this.kunText = kunText;
		this.image = null;
		this.imageOffset = imageOffset;
		this.imageLength = imageLength;
	}

	public static void load(KMidlet midlet)
	{
		KanjiStore.midlet = midlet;
		
		int offset = 0, length = 0;
						 
		try {
			// File layout: a title line, a count line, then five lines per kanji: two numbers,
			// English text, on reading and kun reading.
			InputStreamReader reader = new InputStreamReader(midlet.getClass().getResourceAsStream("/Images/kanji.txt"));
			LineReader lineReader = new LineReader(reader);

			title = lineReader.readLine();
			int count = Integer.parseInt(lineReader.readLine());
			// The default range covers every entry, from 0 to count-1 inclusive.
			rangeEnd = count - 1;
			
			kanjis = new KanjiStore[count];

			for (int i = 0; i < count; ++i)
			{
				String sOffset = lineReader.readLine();
				String sLength = lineReader.readLine();
				try
				{
					// offset and length are declared outside the loop, so an unparsable line
					// leaves this entry with the previous entry's values.
					offset = Integer.valueOf(sOffset).intValue();
					length = Integer.valueOf(sLength).intValue();
				}
				catch (NumberFormatException e) {}
				String englishText = lineReader.readLine();
				String onText = lineReader.readLine();
				String kunText = lineReader.readLine();

				// A missing reading line, for example at end of file, gets a placeholder, so
				// toString and the search methods always have a string to work on.
				if (onText == null) onText = "___";
				if (kunText == null) kunText = "___";

				kanjis[i] = new KanjiStore(englishText, onText, kunText, offset, length);
			}
			reader.close();
		}
		catch (Exception e) {}
		
		// The buffer size is the last entry's offset plus its length; for example, offset 9000 and
		// length 300 give 9300 bytes.
		loadImageData(kanjis[count()-1].imageOffset+kanjis[count()-1].imageLength);
	}

	private static void loadImageData(int size)
	{
		int length = 0;
		int read = 0;
		// Reads go in chunks of 4096 bytes. With size 9300 and full reads, two chunks bring read
		// to 8192; the last chunk shrinks to 1108, and readSize then reaches 0, which ends the
		// loop.
		int readSize = 256 * 16;
		
		// Collecting garbage first gives the large array allocation the best chance on a small
		// heap.
		System.gc();
		
		imageData = new byte[size];		
		
		InputStream stream = midlet.getClass().getResourceAsStream("/Images/images.dat");
		
		try
		{
			while (length != -1)
			{
				length = stream.read(imageData, read, readSize);
				read += length;
		
				if ((size - read) < readSize) readSize = size - read;
				if (readSize == 0) break;
			}
			
			stream.close();
		}
		catch (IOException e) {}
		
		System.gc();
	}
	
	public static void updateRange()
	{
		rangeKanji.removeAllElements();
		// The range is inclusive at both ends, so setRange(0, 9) yields 10 entries.
		for (int i = rangeStart; i <= rangeEnd; ++i)
			rangeKanji.addElement(kanjis[i]);
	}
	
	public static void setRange(int start, int end)
	{
		rangeStart = start;
		rangeEnd = end;
		updateRange();
		resetUnseen();
	}

	public static void resetUnseen()
	{
		unseenKanji.removeAllElements();
		for (int i = 0; i < rangeKanji.size(); ++i)
			unseenKanji.addElement(rangeKanji.elementAt(i));
	}

	public static void addUnseen(KanjiStore kanji)
	{
		unseenKanji.addElement(kanji);
	}

	public static KanjiStore takeRandomUnseen()
	{
		// An empty pool is refilled from the range, so questions keep coming as long as the range
		// is non-empty.
		if (unseenKanji.size() == 0)
			resetUnseen();
			
		// remainingKanji is rebuilt for every question as the whole range minus the chosen
		// question. Distractors drawn from it therefore differ from the question and from each
		// other until the pool runs out.
		remainingKanji.removeAllElements();
		for (int i = 0; i < rangeKanji.size(); ++i)
			remainingKanji.addElement(rangeKanji.elementAt(i));
	
		// The modulo keeps the index between 0 and size-1 for the current pool.
		int i = Math.abs(random.nextInt()) % unseenKanji.size();
		
		KanjiStore result = (KanjiStore)unseenKanji.elementAt(i);
		
		unseenKanji.removeElement(result);
		remainingKanji.removeElement(result);
		
		return result;
	}

	public static KanjiStore takeRandomRemaining()
	{
		// Once the distractors are exhausted, the pool is refilled from the full range, and from
		// then on it can include the current question again.
		if (remainingKanji.size() == 0)
		{
			remainingKanji.removeAllElements();
			for (int i = 0; i < rangeKanji.size(); ++i)
				remainingKanji.addElement(rangeKanji.elementAt(i));
		}
	
		int i = Math.abs(random.nextInt()) % remainingKanji.size();
		
		KanjiStore result = (KanjiStore)remainingKanji.elementAt(i);
		
		remainingKanji.removeElement(result);
		
		return result;
	}

	public static KanjiStore getKanji(int i)
	{
		// Any index is wrapped into range, including a negative one; for example, -3 with 10
		// entries gives -3 % 10 = -3, and abs makes it 3.
		i = Math.abs(i % kanjis.length);
		return kanjis[i];
	}

	public static int findEnglish(String r)
	{
		for (int i = 0; i < kanjis.length; ++i)
			if (kanjis[i].englishText.toLowerCase().equals(r.toLowerCase())) return i;

		return -1;
	}

	public static int findJapanese(String r)
	{
		// This compares against the whole "onText/kunText" string with no spaces, ignoring case;
		// for example, "a/b" matches only an entry whose on text is "a" and whose kun text is "b".
		for (int i = 0; i < kanjis.length; ++i)
			if ((kanjis[i].onText + "/" + kanjis[i].kunText).toLowerCase().equals(r.toLowerCase())) return i;

		return -1;
	}

	public static Vector searchEnglish(String r)
	{
		Vector result = new Vector();
	
		for (int i = 0; i < kanjis.length; ++i)
			if (kanjis[i].englishText.toLowerCase().indexOf(r.toLowerCase()) != -1)
				result.addElement(kanjis[i]);
		
		// The method returns null rather than an empty Vector when nothing matches, so callers
		// must check for null. searchJapanese does the same.
		if (result.size() == 0) return null;
		return result;
	}

	public static Vector searchJapanese(String r)
	{
		Vector result = new Vector();
	
		for (int i = 0; i < kanjis.length; ++i)
			if ((kanjis[i].onText.toLowerCase().indexOf(r.toLowerCase()) != -1) ||
				(kanjis[i].kunText.toLowerCase().indexOf(r.toLowerCase()) != -1))
				result.addElement(kanjis[i]);
		
		if (result.size() == 0) return null;
		return result;
	}
	
	public static KanjiStore randomKanji()
	{
		int i = Math.abs(random.nextInt() % kanjis.length);
		return kanjis[i];
	}
	
	public static int count()
	{
		return kanjis.length;
	}
	
	public static void clearImages()
	{
		for (int i = 0; i < kanjis.length; ++i)
			kanjis[i].image = null;
	}
	
	public static void setShownFields(boolean english, boolean onReadings, boolean kunReadings)
	{
		showEnglish = english;
		showOnReadings = onReadings;
		showKunReadings = kunReadings;
	}
	
	public final Image getImage()
	{
		if (image == null)
		{
			Runtime rt = Runtime.getRuntime();
			// At 4096 free bytes or fewer, every cached image is dropped and the garbage collector
			// is run. If memory is still low, the midlet is notified and a 1x1 placeholder is
			// returned without caching it, so a later call tries again.
			if (rt.freeMemory() <= 4096)
			{
				clearImages();
				System.gc();
				
				if (rt.freeMemory() <= 4096)
				{
					midlet.outOfMemory();
					return Image.createImage(1, 1);
				}
			}
			
			try {
				image = Image.createImage(imageData, imageOffset, imageLength);
			}
			catch (Exception e) {
				// A decode failure also returns an uncached 1x1 placeholder.
				return Image.createImage(1, 1);
			}
		}
		
		return image;
	}
	
	public final String toString()
	{
		String result = "";
		
		if (showEnglish) result = result + englishText + " / ";
		if (showOnReadings) result = result + onText + " / ";
		if (showKunReadings) result = result + kunText + " / ";
		
		// This strips the trailing " / " from the last field shown; for example, with only English
		// shown, "water / " becomes "water".
		result = result.substring(0, result.length() - 3);
		
		return result;
	}
}
