/*
 * Full-screen canvas that draws one four-choice question and reads the answer from keys 1 to 4.
 * The caller fills the four choices and then calls setQuestion, which fixes the mode from the
 * midlet's direction. In mode 0 the question is the kanji image and the answers are text; in mode
 * 1 the question is text and the four answer images sit in a bottom bar. A number key records the
 * selection and reports its index to the midlet. recordCorrect starts a thread that flashes the
 * chosen answer and then reports "DoneCorrect", while recordWrong only clears the selection. While
 * a flash runs, any key only cuts it short.
 */
package unnamed;

import Kanji.KMidlet;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class QuizCanvas extends FullCanvas
{
	private KMidlet midlet;
	
	private int width;
	private int height;
    
    private KanjiStore currentKanji = null;
    /**
     * paint dereferences all four slots, so every choice must be set before the canvas is shown.
     */
    private KanjiStore[] choices = new KanjiStore[4];
    
    private int correct = 0;
    private int wrong = 0;
    
    private Random random = new Random();
    /**
     * -1 means nothing is highlighted; otherwise the value is an answer index from 0 to 3.
     */
    private int selected = -1;
    private int mode;
    /**
     * The flash thread writes this value and paint reads it, alternating between two blues while a
     * flash runs.
     */
    private int highlightColor = 0x00ff00;
    private boolean flashing = false;
    private int flashCount = 0;
    
    /**
     * This is the height of the score bar and also the side of the image cell in mode 0. In mode 1
     * it is the height of the bottom answer bar.
     */
    private int barHeight = 32;
    
    public QuizCanvas(KMidlet midlet)
    {
    	super();
    	
    	this.midlet = midlet;
    	
    	width = getWidth();
    	height = getHeight();
    	
    	for (int i = 0; i < 4; ++i) choices[i] = null;
    }
    
    public final void resetScore()
    {
    	correct = 0;
    	wrong = 0;
    }
    
    public final void setChoice(int i, KanjiStore kanji)
    {
    	choices[i] = kanji;
    }
    
    public final KanjiStore getChoice(int i)
    {
    	return choices[i];
    }
    
    public final void setQuestion(KanjiStore kanji)
    {
		currentKanji = kanji;
		
		// For direction 2, abs(nextInt % 2) gives 0 or 1, so each question randomly takes one of
		// the two layouts.
		mode = midlet.getDirection();
		// direction 2 ("Both") picks one of the two directions at random
		if (mode == 2) mode = Math.abs(random.nextInt() % 2);
    }

    public final void paint(Graphics g)
    {
		// determine sizes
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
		int bigHeight = g.getFont().getHeight();
		int bigWidth = g.getFont().charWidth('X');

		// clear screen
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);

		// write questions and answers
		int numberWidth = 0;

		g.setColor(0x000000);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		int h = g.getFont().getHeight();

		// This reserves a left margin as wide as the widest number label, so answer text starts
		// after it.
		numberWidth = g.getFont().stringWidth("4. "); // max size number

		// direction 0: kanji image as question, text answers
		if (mode == 0)
		{
			// These two lines box the kanji image into the top-left barHeight by barHeight cell,
			// with the score to its right.
			g.drawLine(barHeight, 0, barHeight, barHeight);
			g.drawLine(0, barHeight, width, barHeight);

			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			g.setColor(0x00aa00);
			g.drawString("V " + Integer.toString(correct), width * 3 / 8, barHeight/2 - bigHeight/2, Graphics.HCENTER  | Graphics.TOP);
			g.setColor(0xaa0000);
			g.drawString("X " + Integer.toString(wrong), width * 6 / 8, barHeight/2 - bigHeight/2, Graphics.HCENTER  | Graphics.TOP);
			
			g.setColor(0x000000);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

			g.drawImage(currentKanji.getImage(), 0, 0, Graphics.TOP | Graphics.LEFT);

			g.setColor(0x0000aa);

			// Rows sit at odd eighths of the area below the bar; with height 208 that area starts
			// at 33 and spans 175, so row 1 is at 54 and row 4 at 186. Labels are lifted by h/3 to
			// line up with the vertically centred answer text.
			g.drawString("1.", 1, barHeight+1 + (height-(barHeight+1)) * 1 / 8 - h / 3, Graphics.LEFT | Graphics.TOP);
			g.drawString("2.", 1, barHeight+1 + (height-(barHeight+1)) * 3 / 8 - h / 3, Graphics.LEFT | Graphics.TOP);
			g.drawString("3.", 1, barHeight+1 + (height-(barHeight+1)) * 5 / 8 - h / 3, Graphics.LEFT | Graphics.TOP);
			g.drawString("4.", 1, barHeight+1 + (height-(barHeight+1)) * 7 / 8 - h / 3, Graphics.LEFT | Graphics.TOP);

			// Uses the large font when only the English text is shown.
			if (!KanjiStore.showOnReadings && !KanjiStore.showKunReadings)
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			drawText(g, numberWidth, barHeight+1 + (height-(barHeight+1)) * 1 / 8, width-numberWidth, choices[0].toString(), Graphics.LEFT | Graphics.TOP);
			drawText(g, numberWidth, barHeight+1 + (height-(barHeight+1)) * 3 / 8, width-numberWidth, choices[1].toString(), Graphics.LEFT | Graphics.TOP);
			drawText(g, numberWidth, barHeight+1 + (height-(barHeight+1)) * 5 / 8, width-numberWidth, choices[2].toString(), Graphics.LEFT | Graphics.TOP);
			drawText(g, numberWidth, barHeight+1 + (height-(barHeight+1)) * 7 / 8, width-numberWidth, choices[3].toString(), Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			g.setColor(0x00aa00);
			g.drawString("V " + Integer.toString(correct), width * 1 / 4, 0, Graphics.HCENTER  | Graphics.TOP);
			g.setColor(0xaa0000);
			g.drawString("X " + Integer.toString(wrong), width * 3 / 4, 0, Graphics.HCENTER  | Graphics.TOP);
			
			g.setColor(0x000000);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			
			if (!KanjiStore.showOnReadings && !KanjiStore.showKunReadings)
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			// The question text is centred horizontally and placed roughly midway between the
			// score line and the answer bar.
			drawText(g, width/2, barHeight + ((height-barHeight*2-bigHeight) * 1 / 2)-2, width-numberWidth, currentKanji.toString(), Graphics.HCENTER  | Graphics.TOP);
			
			// Each image is bottom-anchored at the screen edge and centred in its quarter of the
			// width.
			g.drawImage(choices[0].getImage(), width * 1 / 8, height, Graphics.HCENTER  | Graphics.BOTTOM);
			g.drawImage(choices[1].getImage(), width * 3 / 8, height, Graphics.HCENTER  | Graphics.BOTTOM);
			g.drawImage(choices[2].getImage(), width * 5 / 8, height, Graphics.HCENTER  | Graphics.BOTTOM);
			g.drawImage(choices[3].getImage(), width * 7 / 8, height, Graphics.HCENTER  | Graphics.BOTTOM);
			
			g.setColor(0x000000);
			
			// The bottom bar is split into four cells, each a quarter of the width, one per
			// answer.
			g.drawLine(0                    , height - barHeight, width                    , height - barHeight);
			g.drawLine(width * 1 / 4, height - barHeight, width * 1 / 4, height       );
			g.drawLine(width * 2 / 4, height - barHeight, width * 2 / 4, height       );
			g.drawLine(width * 3 / 4, height - barHeight, width * 3 / 4, height       );

			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			g.drawString("1", width * 1 / 8, height - barHeight - 2, Graphics.HCENTER  | Graphics.BOTTOM);
			g.drawString("2", width * 3 / 8, height - barHeight - 2, Graphics.HCENTER  | Graphics.BOTTOM);
			g.drawString("3", width * 5 / 8, height - barHeight - 2, Graphics.HCENTER  | Graphics.BOTTOM);
			g.drawString("4", width * 7 / 8, height - barHeight - 2, Graphics.HCENTER  | Graphics.BOTTOM);
		}

		// The selected answer is drawn a second time in highlightColor, over its normal rendering.
		if (selected != -1)
		{
			if (mode == 0)
			{
				g.setColor(highlightColor);
				// Using (selected * 2 + 1) / 8 reproduces the row position of the normal draw, so
				// the highlight lands exactly on it.
				drawText(g, numberWidth, barHeight+1 + (height-(barHeight+1)) * (selected * 2 + 1) / 8, width-numberWidth, choices[selected].toString(), Graphics.LEFT | Graphics.TOP);
			}
			if (mode == 1)
			{
				g.setColor(highlightColor);
				g.drawString(Integer.toString(selected+1), width * (selected * 2 + 1) / 8, height - barHeight - 2, Graphics.HCENTER  | Graphics.BOTTOM);
			}
		}
    }
    
    /**
     * Text wider than w that contains a '/' is split over two lines. The split is at the last
     * slash, or at the first slash if the part before the last one is still too wide. The second
     * line starts with the slash and sits at y, and the first line sits 5/6 of a line above it.
     * Otherwise the font steps down to medium and then small until the text fits, the text is
     * centred vertically on y, and the caller's font is restored.
     */
    public static void drawText(Graphics g, int x, int y, int w, String text, int align)
    {
		Font curFont = g.getFont();
		if (curFont.stringWidth(text) > w && text.lastIndexOf('/') != -1)
		{
			int i = text.lastIndexOf('/');
			if (curFont.stringWidth(text.substring(0, i)) > w)
				i = text.indexOf('/');
				
			g.drawString(text.substring(0, i), x, y - curFont.getHeight() * 5 / 6, align);
			g.drawString(text.substring(i, text.length()), x, y, align);
			
			return;
		}
		
		Font oldFont = curFont;
		if (curFont.stringWidth(text) > w)
		{
			curFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			if (curFont.stringWidth(text) > w)
			{
				curFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			}
		}
		
		g.setFont(curFont);
		g.drawString(text, x, y - curFont.getHeight() / 2, align);
		g.setFont(oldFont);
    }
    
    public final void recordCorrect()
    {
    	++correct;    	
    	startFlash();
    }
    
    /**
     * The flash runs 6 cycles of two 120 ms phases, about 1.44 s in all. Setting flashCount to 0
     * ends it after the current phase. "DoneCorrect" is reported before flashing is cleared, so
     * keys stay ignored until the midlet's handler returns.
     */
    private void startFlash()
    {
    	flashing = true;
    	
    	Thread thread = new Thread(new Runnable()
    		{
    			public final void run()
    			{
	    			flashCount = 6;
	    			while (flashCount > 0)
	    			{
	    				highlightColor = 0xaaaaff;
	    				repaint();
	    				try { Thread.sleep(120); } catch (Exception e){}
	    				highlightColor = 0x0000aa;
	    				repaint();
	    				try { Thread.sleep(120); } catch (Exception e){}
	    				flashCount--;
	    			}
	    			selected = -1;
	    			midlet.handle(QuizCanvas.this, "DoneCorrect");
	    			flashing = false;
    			}
    		});
    		
		thread.start();
    }
    
    public final void recordWrong()
    {
    	++wrong;
    	selected = -1;
    }
    
	/**
	 * While flashing, any key only sets flashCount to 0, which ends the flash early instead of
	 * being taken as a new answer.
	 */
	public final void keyPressed(int key)
	{
		if (!flashing)
		{
			// soft keys and select key
			if ((key == -6) || (key == -7) || (key == -5))
				midlet.handle(this, "Options");
			
			// Keys '1' to '4' map to indexes 0 to 3, and the index is sent as the command string;
			// for example, key '3' sends "2".
			if ((key > '0') && (key < '5'))
			{
	    		selected = key - '1';
				midlet.handle(this, Integer.toString(selected));
				return;
			}
		}
		else
			flashCount = 0;
	}    
}
