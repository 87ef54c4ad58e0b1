package Kanji;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutForm;
import unnamed.BrowserCanvas;
import unnamed.DictionaryForm;
import unnamed.DirectionForm;
import unnamed.KanjiStore;
import unnamed.LetterCanvas;
import unnamed.MainMenu;
import unnamed.OptionsMenu;
import unnamed.QuizCanvas;
import unnamed.RangeForm;
import unnamed.ReadingsForm;

/**
 * Kanji Recall MIDlet. Owns all screens and dispatches events between them.
 */
public class KMidlet extends MIDlet {
   /**
    * Quiz direction as chosen in the direction form; only stored and returned here, never read by
    * this class.
    */
   private int direction;
   private Random random = new Random();
   private Display display = Display.getDisplay(this);
   private MainMenu mainMenu = new MainMenu(this);
   private OptionsMenu optionsMenu = new OptionsMenu(this);
   private DirectionForm directionForm;
   private ReadingsForm readingsForm;
   private RangeForm rangeForm;
   private QuizCanvas quizCanvas = new QuizCanvas(this);
   private LetterCanvas letterCanvas = new LetterCanvas(this);
   private BrowserCanvas browserCanvas;
   private DictionaryForm dictionaryForm;
   private AboutForm aboutForm;
   /**
    * Slot (0 to 3) of the four quiz choices that holds the correct kanji for the current question.
    */
   public int answerIndex = 0;
   /**
    * Kanji being asked in the current quiz; compared by reference against the chosen answer.
    */
   public KanjiStore currentKanji = null;

   /**
    * Implemented as part of the lifecycle of the application. When this method executes,
    * the application starts executing code. Shows the splash screen, loads the kanji data
    * and builds the remaining screens.
    */
   public void startApp() {

      // The store must be loaded before any entry is read, since the splash screen below shows
      // its first entry.
      KanjiStore.load(this);

      letterCanvas.entry = KanjiStore.getKanji(0);

      // The letter canvas doubles as the splash screen while the screens are built; its resultState
      // starts at 0, so a key press leads to the main menu.
      display.setCurrent(letterCanvas);

      KanjiStore.updateRange();

      // These screens read kanji data in their constructors, so they are built only after load and
      // updateRange; until then handle cannot switch to them.
      browserCanvas = new BrowserCanvas(this);
      dictionaryForm = new DictionaryForm(this);
      directionForm = new DirectionForm(this);
      readingsForm = new ReadingsForm(this);
      rangeForm = new RangeForm(this);
      aboutForm = new AboutForm(this);
   }

   /**
    * Implemented as part of the lifecycle of the application. Nothing to do when paused.
    */
   public void pauseApp() {
   }

   /** 
    * Implemented as part of the lifecycle of the application. Called when the
    * runtime environment asks for the MIDlet to terminate.
    *
    * @param unconditional  If true when this method is called, the MIDlet must cleanup and 
    *                       release all resources. 
    */
   public void destroyApp(boolean unconditional) {
      notifyDestroyed();
   }

   /**
    * Control event dispatcher
    */
   public void handle(Displayable sender, String option) {
      // Dispatch is by sender identity and the option text, which must match the strings the menus
      // append exactly.
      if (sender == mainMenu) {
         if (option.equals("Start")) {
            quizCanvas.resetScore();
            startQuiz();
         }
         if (option.equals("Kanji browser")) {
            display.setCurrent(browserCanvas);
         }
         if (option.equals("Dictionary")) {
            display.setCurrent(dictionaryForm);
         }
         if (option.equals("Options")) {
            display.setCurrent(optionsMenu);
         }
         if (option.equals("About")) {
            display.setCurrent(aboutForm);
         }
         if (option.equals("Exit")) {
            // Exit ends the MIDlet straight away; nothing is saved on this path.
            destroyApp(true);
            return;
         }
      } else if (sender == aboutForm) {
         display.setCurrent(mainMenu);
         return;
      } else if (sender == optionsMenu) {
         if (option.equals("Direction")) {
            display.setCurrent(directionForm);
         }
         if (option.equals("Readings")) {
            display.setCurrent(readingsForm);
         }
         if (option.equals("Range")) {
            display.setCurrent(rangeForm);
         }
         if (option.equals("Back")) {
            display.setCurrent(mainMenu);
            return;
         }
      } else if (sender == dictionaryForm) {
         if (option.equals("Done")) {
            display.setCurrent(mainMenu);
            return;
         }
      } else if (sender == directionForm) {
         display.setCurrent(optionsMenu);
         return;
      } else if (sender == quizCanvas) {
         if (option.equals("DoneCorrect")) {
            startQuiz();
            return;
         }
         if (option.equals("Options")) {
            // Releasing cached store data and collecting garbage before leaving the quiz keeps
            // memory low on small devices.
            KanjiStore.clearImages();
            System.gc();
            display.setCurrent(mainMenu);
            return;
         }
         // Any other quiz option is taken to be a choice index in text form.
         selectAnswer(option);
         return;
      } else if (sender == letterCanvas) {
         // State 1 means the canvas is showing a wrong answer, so any key starts the next
         // question.
         if (letterCanvas.resultState == 1) {
            startQuiz();
         }
         if (letterCanvas.resultState == 0) {
            // State 0 means the splash or a dictionary lookup; the state is set to 1 so later
            // wrong answers return to the quiz.
            letterCanvas.resultState = 1;
            display.setCurrent(mainMenu);
            return;
         }
      } else if (sender == browserCanvas) {
         display.setCurrent(mainMenu);
         return;
      } else if (sender == readingsForm) {
         display.setCurrent(optionsMenu);
         return;
      } else if (sender == rangeForm) {
         display.setCurrent(optionsMenu);
      }
   }

   public void outOfMemory() {
      displayError("Error", "Your device ran out of memory");
   }

   /**
    * Check answer presented to user
    * @param answer String containing the index of the chosen answer
    */
   private void selectAnswer(String answer) {
      // Throws NumberFormatException if the option is not a number.
      int answerChoice = Integer.parseInt(answer);
      KanjiStore.clearImages();
      System.gc();
      // Reference comparison: the right answer is the very object placed in the answer slot.
      if (currentKanji == quizCanvas.getChoice(answerChoice)) {
         quizCanvas.recordCorrect();
      } else {
         // On a wrong answer the kanji goes back into the store's unseen pool and is then shown in
         // detail on the letter canvas.
         KanjiStore.addUnseen(currentKanji);
         quizCanvas.recordWrong();
         letterCanvas.entry = currentKanji;
         display.setCurrent(letterCanvas);
      }
   }

   /**
    * @return The direction the user has selected.
    */
   public int getDirection() {
      return direction;
   }

   /**
    * Set the direction of the quiz.
    * @param direction The direction 
    */
   public void setDirection(int direction) {
      this.direction = direction;
   }

   /**
    * Set the reading display flags in store.
    * @param reading The choice index 0 English, 1 On/Kun, 2 both
    */
   public void setReadings(int reading) {
      // Any value other than 0, 1 or 2 leaves the current flags unchanged.
      if (reading == 0) {
         KanjiStore.setShownFields(true, false, false);
      } else if (reading == 1) {
         KanjiStore.setShownFields(false, true, true);
      } else if (reading == 2) {
         KanjiStore.setShownFields(true, true, true);
      }
   }

   /**
    * Set the range of allowed kanji.
    * @param start The initial kanji to enable
    * @param end The final kanji to enable.
    */
   public void setRange(int start, int end) {
      KanjiStore.setRange(start, end);
   }

   /**
    * Prepare and switch to a new quiz.
    */
   private void startQuiz() {
      // Pick the slot that will hold the correct answer
      currentKanji = null;
      // Math.abs is needed because nextInt can be negative; the remainder lies in -3..3, so the
      // slot is 0..3, e.g. -7 % 4 = -3 gives 3.
      answerIndex = Math.abs(random.nextInt() % 4);

      currentKanji = KanjiStore.takeRandomUnseen();

      quizCanvas.setQuestion(currentKanji);

      // All four slots are filled with distractors first, then one is overwritten with the answer,
      // so the answer shows at most once from this step.
      quizCanvas.setChoice(0, KanjiStore.takeRandomRemaining());
      quizCanvas.setChoice(1, KanjiStore.takeRandomRemaining());
      quizCanvas.setChoice(2, KanjiStore.takeRandomRemaining());
      quizCanvas.setChoice(3, KanjiStore.takeRandomRemaining());

      quizCanvas.setChoice(answerIndex, currentKanji);

      // The explicit repaint also covers the case where the quiz canvas is already on screen.
      display.setCurrent(quizCanvas);
      quizCanvas.repaint();
   }

   /**
    * PopUp dialogs
    */
   public void displayMessage(String title, String message) {
      display.setCurrent(new Alert(title, message, null, AlertType.INFO));
   }

   /**
    * PopUp dialogs
    */
   public void displayError(String title, String message) {
      display.setCurrent(new Alert(title, message, null, AlertType.ERROR));
   }

   /**
    * Display the details of the one kanji character.
    * 
    * @param index The index in the data store.
    */
   public void displayLetter(int index) {
      letterCanvas.entry = KanjiStore.getKanji(index);
      letterCanvas.resultState = 0;
      display.setCurrent(letterCanvas);
   }
}
