/*
 * Shows a menu of web links and tell-a-friend options before or after the game, and keeps a
 * termination flag, a generated id and the last sender email in one record. The static mr_ methods
 * create the single instance and show the start or end menu. Each show method sets _state before
 * calling showScreen, and commandAction branches on _state to read the event from the screen that
 * produced it. Links open through platformRequest, the SMS is sent from run() on its own thread,
 * and Play Game hands control back to core through callStartApp.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class MobileRated implements CommandListener, Runnable {
    private static final String MOBILE_RATED = "MobileRated";

    /**
     * Holds one record, written by saveRecordStore and read by readRecordStore, in the order
     * boolean, UTF, UTF.
     */
    private static final String RECORD_STORE_NAME = "kal_mr2";
    
    private static final String SERVER = "http://www.mobilerated.com";

    /**
     * commandAction compares commands by identity (pCommand == CMD_OK), so these same shared
     * instances must be the ones added to screens.
     */
    public static final Command CMD_OK = new Command("OK", Command.OK, 0);
    
    public static final Command CMD_CANCEL = new Command("Cancel", Command.CANCEL, 1);
    
    // --- Main Menu --- //
    
    private static final String RATE_CHOICE = "Rate It [link]";
    private static final String TELL_A_FRIEND_CHOICE = "Tell-A-Friend";
    private static final String GAMES_CHOICE = "More Free Games";
    private static final String OTHER_CHOICE = "Cool Stuff [link]";    
    private static final String CHECK_FOR_LATEST_CHOICE = "Latest Version? [link]";
    
    private static final String CONTINUE_CHOICE = "Play Game";

    private static final String EXIT_CHOICE = "Exit";

    /**
     * commandAction maps getSelectedIndex() back into this same array, so the order of the list
     * and the order of the array must match.
     */
    private static final String[] START_MAIN_MENU_CHOICES
            = new String[] { CONTINUE_CHOICE, RATE_CHOICE, TELL_A_FRIEND_CHOICE,
                                GAMES_CHOICE, OTHER_CHOICE, CHECK_FOR_LATEST_CHOICE, EXIT_CHOICE };

    /**
     * The end menu puts Exit first and has no Play Game entry.
     */
    private static final String[] END_MAIN_MENU_CHOICES
            = new String[] { EXIT_CHOICE, RATE_CHOICE, TELL_A_FRIEND_CHOICE,
                                GAMES_CHOICE, OTHER_CHOICE, CHECK_FOR_LATEST_CHOICE };

    // --- Tell-A-Friend Menu --- //
    
    private static final String BACK_CHOICE = "Back";

    private static final String TELL_A_FRIEND_SMS_CHOICE = "Send SMS";
    private static final String TELL_A_FRIEND_EMAIL_CHOICE = "Send Email";
    
    /**
     * commandAction treats any choice other than SMS or email as Back.
     */
    private static final String[] TELL_A_FRIEND_MENU_CHOICES
            = new String[] { TELL_A_FRIEND_SMS_CHOICE, TELL_A_FRIEND_EMAIL_CHOICE, BACK_CHOICE };

    // --- Games Menu --- //
        
    private static final String FEATURED_CHOICE = "Featured Games [link]";
    private static final String NEW_CHOICE = "New Games [link]";
    private static final String TOP_RATED_CHOICE = "Top Rated Games [link]";
    private static final String POPULAR_CHOICE = "Popular Games [link]";
    private static final String CATEGORIES_CHOICE = "Categories/Features [link]";
    private static final String SEARCH_CHOICE = "Search [link]";
    private static final String ONLINE_CHOICE = "Online Games [link]";

    private static final String[] GAMES_MENU_CHOICES
            = new String[] { FEATURED_CHOICE, NEW_CHOICE, TOP_RATED_CHOICE, POPULAR_CHOICE, CATEGORIES_CHOICE, SEARCH_CHOICE, ONLINE_CHOICE, BACK_CHOICE };

    // Paths in the same order as GAMES_MENU_CHOICES
    private static final String[] GAMES_MENU_URLS
            = new String[] {
                "/wapdir/Applications/Games/?sort=Featured",
                "/wapdir/Applications/Games/?sort=New",
                "/wapdir/Applications/Games/?sort=Rating",
                "/wapdir/Applications/Games/?sort=Popularity",
                "/wap/filters.html?ptype=Application&rcat=Games",
                "/wap/index.html?gnor=",
                "/wap/online.html?gnor="
                };

    // --- States --- //

    private int _state;
    
    /**
     * Each show method sets one of these before showScreen, and commandAction dispatches on them.
     */
    private static final int INITIAL_STATE                  = 0;
    private static final int ERROR_STATE                    = 1;
    
    private static final int MENU_STATE                     = 2;
    private static final int SMS_WAIT_STATE                 = 3;
    private static final int ENTER_SMS_NUMBER_STATE         = 4;
    private static final int ENTER_EMAIL_STATE              = 5;
    private static final int GAMES_MENU_STATE               = 6;
    private static final int TELL_A_FRIEND_MENU_STATE       = 7;

    // --- Things --- //
    
    private MIDlet _midlet;

    /**
     * -1 means no record is known yet. The first saveRecordStore adds a record and keeps its id,
     * and later saves overwrite that record.
     */
    private int _recordId;
    /**
     * Generated on first launch and appended to every link and SMS as kuid.
     */
    private String _kuid;
    /**
     * The last non-empty From address, saved with the record and used to prefill the email form.
     */
    private String _thisEmail;
    /**
     * The flag read from the store. _thisTerminationNormal is the flag written, and it stays false
     * until saveExit sets it.
     */
    private boolean _lastTerminationNormal;
    private boolean _thisTerminationNormal;

    private String _alertString;
    private Image _alertImage;
    
    /**
     * A single instance guarded by mr_startApp. saveExit sets it back to null.
     */
    private static MobileRated _mobileRated = null;
    /**
     * Picks the end menu over the start menu, in both show() and commandAction's index lookup.
     */
    private boolean _endAfterExit;
    
    private String _smsNumber;
    
    /**
     * Cancel on the wait screen clears this flag. run() still sends the message but then skips the
     * alert and the return to the menu.
     */
    private boolean _waitingForSms;
    
    // --- Product and Instance IDs --- //
    
    public int _productId;
    public int _instanceId;
    
    {
          // The instance initializer runs before the constructor body, so both ids are 0 in every
          // link unless they are assigned afterward.
          this._productId = 0;        // product id assigned by MobileRated
          this._instanceId = 0;       // instance id assigned by MobileRated
    }

    /**
     * Returns 1 when it creates the instance and shows the start menu. Any later call while an
     * instance exists returns 2 and shows nothing.
     */
    public static int mr_startApp(MIDlet pMidlet){
        if (_mobileRated == null) {
            _mobileRated = new MobileRated(pMidlet);
            _mobileRated._endAfterExit = false;
            _mobileRated.show();
            
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * When not unconditional, switches to end mode, shows the end menu and returns true.
     */
    public static boolean mr_destroyApp(boolean pUnconditional) {
        if (!pUnconditional) {
            _mobileRated._endAfterExit = true;
            _mobileRated.show();
            
            return true;
        } else if (pUnconditional) {
            if (!pUnconditional)
                _mobileRated.saveExit();
        }
            
        return false;
    }

    /**
     * Shows the end menu. It dereferences _mobileRated directly, so mr_startApp must have run
     * first.
     */
    public static boolean mr_notifyDestroyed() {
        _mobileRated._endAfterExit = true;
        _mobileRated.show();            
            
        return true;
    }
    
    public void removed_callStartApp() {
    }
    
    public void removed_callDestroyApp2(boolean pUnconditional){
    }
    
    public MobileRated(MIDlet pMidlet) {
        _state = INITIAL_STATE;
        _recordId = -1;
        _kuid = new String("");
        _thisEmail = new String("");
        _lastTerminationNormal = true;
        _thisTerminationNormal = false;
        
        _endAfterExit = false;
        
        _waitingForSms = false;
        
        _midlet = pMidlet;

        try {
            // If the store is missing, this creates it along with a fresh kuid.
            readRecordStore();
            
            // The stored flag is written as false right away, so it stays false on the next launch
            // unless saveExit runs. If the last run was already abnormal, the stored value is
            // already false and no write is needed.
            if (_lastTerminationNormal) {
                _thisTerminationNormal = false;
                saveRecordStore();
            }
        } catch (Exception ex) {
            // Store errors are only printed, and the menu still works with the default field
            // values.
            ex.printStackTrace();
        }
    }
    
    //////////////////////////////////////////////////////////////////
    // Initialize & Show the Menu 
    //////////////////////////////////////////////////////////////////

    public final void show() {
        // Menu events are read as MENU_STATE from here on, whichever list is chosen below.
        _state = MENU_STATE;
        
        List list;
        
        if (_endAfterExit)
            list = new List(MOBILE_RATED, List.IMPLICIT, END_MAIN_MENU_CHOICES, null);
        else
            list = new List(MOBILE_RATED, List.IMPLICIT, START_MAIN_MENU_CHOICES, null);

        showScreen(list);
    }
    
    //////////////////////////////////////////////////////////////////
    // Save & Exit
    //////////////////////////////////////////////////////////////////

    private final void saveExit() {
        // Marks this run as ended normally, so the next launch reads true.
        _thisTerminationNormal = true;
        
        try {
            saveRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Clearing the singleton lets the next mr_startApp build and show a new instance.
        _mobileRated = null;
    }

    //////////////////////////////////////////////////////////////////
    // Save & Read Record Store
    //////////////////////////////////////////////////////////////////

    public final void saveRecordStore() throws Exception {
        byte[] dataArray = null;
        
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        
        RecordStore rs = null;
        
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // The write order must match the read order in readRecordStore: flag, kuid, email.
            dos.writeBoolean(_thisTerminationNormal);
            dos.writeUTF(_kuid);
            dos.writeUTF(_thisEmail);
            
            // The bytes are taken before the streams close, and closing byte-array streams has no
            // effect on the array taken.
            dataArray = baos.toByteArray();
            
            baos.close();
            dos.close();
            
            // true creates the store if it is missing, so the first save on a new device succeeds.
            rs = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
            
            // The first save adds a record and keeps its id. Later saves overwrite that record, so
            // only one record accumulates.
            if (_recordId == -1)
                _recordId = rs.addRecord(dataArray, 0, dataArray.length);
            else
                rs.setRecord(_recordId, dataArray, 0, dataArray.length);
                
        } finally {
            // The store is always closed, and close errors are ignored. Write errors still reach
            // the caller.
            try {
                if (rs != null)
                    rs.closeRecordStore();
            } catch (RecordStoreException rse) {}
        }
    }
    
    public final void readRecordStore() throws Exception {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        
        RecordStore rs = null;
        
        try {
            // false means a missing store raises RecordStoreNotFoundException, which marks a first
            // launch below.
            rs = RecordStore.openRecordStore(RECORD_STORE_NAME, false);

            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            
            if (re.numRecords() > 0) {
                // Only the first enumerated record is used, and its id is kept for later setRecord
                // calls.
                _recordId = re.nextRecordId(); // use the first record id
                
                bais = new ByteArrayInputStream(rs.getRecord(_recordId));
                
                dis = new DataInputStream(bais);
                
                _lastTerminationNormal = dis.readBoolean();
                _kuid = dis.readUTF();
                _thisEmail = dis.readUTF();
            }
            
            bais.close();
            dis.close();            
        } catch (RecordStoreNotFoundException rsee) {
            // nextInt() % 9999 lies in -9998..9998. For example, millis 123456 and nextInt 10042
            // give "123456-44", and a negative remainder gives a double dash such as "123456--44".
            _kuid = "" + System.currentTimeMillis()
                    + "-" + (new Random().nextInt() % 9999);
            
            // Creates the store and its first record, which sets _recordId.
            saveRecordStore();
        } finally {
            try {
                if (rs != null)
                    rs.closeRecordStore();
            } catch (RecordStoreException rse) {}
        }
    }

    //////////////////////////////////////////////////////////////////
    // Handle Menu Selection / Actions
    //////////////////////////////////////////////////////////////////

    public final void commandAction(final Command pCommand, final Displayable pDisplayable) {
        // Any exception from a branch below ends on the error screen, which sets ERROR_STATE.
        try {
            if (_state == INITIAL_STATE) {
                show();
            } else if (_state == ERROR_STATE) {
                // When leaving the error screen, must destroy app
                callDestroyApp2(true);
            } else if (_state == MENU_STATE) {
                // Only an implicit list selection acts, and other commands on the menu are
                // ignored.
                if (pCommand == List.SELECT_COMMAND) {
                    final String choice;

                    // The array must be the one show() passed to the List, or the index would pick
                    // the wrong entry.
                    if (_endAfterExit)
                        choice = END_MAIN_MENU_CHOICES[((List) pDisplayable).getSelectedIndex()];
                    else                    
                        choice = START_MAIN_MENU_CHOICES[((List) pDisplayable).getSelectedIndex()];
                        
                    // The == comparison works because choice is the array element, which is the
                    // constant object itself.
                    if (choice == CHECK_FOR_LATEST_CHOICE) {
                        // For example, with both ids 0 this opens SERVER +
                        // "/wapdir/Application/0/?src=check_latest&referrer_inst_id=0&kuid=" plus
                        // the kuid.
                        if (_midlet.platformRequest(SERVER
                                + "/wapdir/Application/" + _productId + "/"
                                + "?src=check_latest"
                                + "&referrer_inst_id=" + _instanceId
                                + "&kuid=" + _kuid)) {

                            // platformRequest returns true when the platform needs the MIDlet to
                            // exit before it handles the request, so the state is saved and the
                            // MIDlet ends.
                            saveExit();
                            _midlet.notifyDestroyed();
                        }
                    } else if (choice == GAMES_CHOICE) {
                        _state = GAMES_MENU_STATE;
                        showScreen(new List("MORE GAMES", List.IMPLICIT, GAMES_MENU_CHOICES, null));
                    } else if (choice == RATE_CHOICE) {
                        final String url = SERVER
                                + "/wap/review_edit.html?product_id=" + _productId
                                + "&instance_id=" + _instanceId;

                        if (_midlet.platformRequest(url)) {
                            saveExit();
                            _midlet.notifyDestroyed();
                        }
                    } else if (choice == OTHER_CHOICE) {
                        final String url = SERVER
                                + "/wap/other.html?referrer_inst_id=" + _instanceId
                                + "&kuid=" + _kuid;

                        if (_midlet.platformRequest(url)) {
                            saveExit();
                            _midlet.notifyDestroyed();
                        }                        
                    } else if (choice == TELL_A_FRIEND_CHOICE) {
                        showTellAFriendMenu();
                    } else if (choice == CONTINUE_CHOICE) {
                        // Leaves this menu and returns control to the game through core.
                        callStartApp();
                    } else if (choice == EXIT_CHOICE) {
                        // Saves first so the stored flag reads true on the next launch.
                        saveExit();
                        _midlet.notifyDestroyed();
                    }
                }
            } else if (_state == TELL_A_FRIEND_MENU_STATE) {
                if (pCommand == List.SELECT_COMMAND) {
                    // Any choice other than SMS or email, meaning Back, returns to the main menu.
                    final String choice = TELL_A_FRIEND_MENU_CHOICES[((List) pDisplayable).getSelectedIndex()];
                    
                    if (choice == TELL_A_FRIEND_SMS_CHOICE) {
                        showTellAFriendSmsScreen();
                    } else if (choice == TELL_A_FRIEND_EMAIL_CHOICE) {
                        showTellAFriendEmailScreen();
                    } else {
                        show();
                    }
                }
            } else if (_state == GAMES_MENU_STATE) {
                if (pCommand == List.SELECT_COMMAND) {
                    final String choice = GAMES_MENU_CHOICES[((List) pDisplayable).getSelectedIndex()];
                    
                    if (choice == BACK_CHOICE) {
                        show();
                    } else {
                        // Uses the same index as the choice. It is always 0–6 here, because Back
                        // (index 7) was handled above.
                        final String url = SERVER + GAMES_MENU_URLS[((List) pDisplayable).getSelectedIndex()];
                        
                        // For example, "/wap/index.html?gnor=" becomes SERVER +
                        // "/wap/index.html?gnor=&referrer_inst_id=0&kuid=" plus the kuid.
                        final String s = url
                            + "&referrer_inst_id=" +_instanceId
                            + "&kuid=" + _kuid;
                             
                        if (_midlet.platformRequest(s)) {
                            saveExit();
                            _midlet.notifyDestroyed();
                        }
                    }
                }
            } else if (_state == ENTER_SMS_NUMBER_STATE) {
                // Cancel, or any command other than OK, returns to the main menu.
                if (pCommand == CMD_OK) {
                    final TextBox screen = (TextBox) pDisplayable;
    
                    // run() reads the number from this field on the worker thread.
                    _smsNumber = screen.getString();
    
                    // the SMS is sent from run() on a separate thread
    
                    _state = SMS_WAIT_STATE;
    
                    Form waitScreen = new Form("PLEASE WAIT");
                    waitScreen.append("Sending SMS to " + _smsNumber + "...");
                    
                    // Any command on this screen reaches the SMS_WAIT_STATE branch, which cancels
                    // the wait.
                    waitScreen.addCommand(CMD_CANCEL);
                    
                    showScreen(waitScreen);
    
                    // The flag is set before the thread starts, so run() sees it as set unless the
                    // user cancels.
                    _waitingForSms = true;
                                                    
                    (new Thread(this)).start();                    
                } else {
                    show();
                }
            } else if (_state == ENTER_EMAIL_STATE ) {
                if (pCommand == CMD_OK) {
                    final Form form = (Form) pDisplayable;

                    final TextField toField = (TextField)form.get(0);
                    final TextField fromField = (TextField)form.get(1);

                    // An empty To field does nothing, and the form stays on screen.
                    if (toField.getString().trim().length() > 0) {
                        String url = SERVER + "/wap/email.html?"
                                   + "to=" + toField.getString().trim();

                        if (fromField.getString().trim().length() > 0) {
                            // The non-empty From value is remembered and prefills the form next
                            // time. saveRecordStore below stores it.
                            _thisEmail = fromField.getString().trim();
                            url += "&from=" + _thisEmail;
                        }
                        
                        url += "&referrer_inst_id=" + _instanceId
                               + "&kuid=" + _kuid;

                        if (_midlet.platformRequest(url)) {
                            saveExit();
                            _midlet.notifyDestroyed();
                        }

                        // Keeps the From address when the MIDlet does not have to exit.
                        saveRecordStore();
                        
                        // showScreen, reached through show(), shows this as an alert before the
                        // menu.
                        _alertString = "Sending email!";

                        show();
                    }
                } else {
                    show();
                }
            } else if (_state == SMS_WAIT_STATE) {
                // Clearing the flag stops run() from showing an alert or the menu when the send
                // finishes.
                _waitingForSms = false;
                
                show();
            } else {
                show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorScreen(ex);
        }
    }

    private final void showTellAFriendSmsScreen() {
        _state = ENTER_SMS_NUMBER_STATE;
        
        // A phone-number TextBox limited to 20 characters.
        final TextBox screen = new TextBox("PHONE #", "", 20, TextField.PHONENUMBER);
        
        screen.addCommand(CMD_OK);
        screen.addCommand(CMD_CANCEL);
        
        showScreen(screen);
    }
    
    private final void showTellAFriendEmailScreen() {
        _state = ENTER_EMAIL_STATE;
        
        final Form screen = new Form("SEND EMAIL:");
        
        screen.append(new TextField("To", "", 50, TextField.EMAILADDR));
        // Prefilled with the last saved From address, or empty on first use.
        screen.append(new TextField("From (optional)", _thisEmail, 50, TextField.EMAILADDR));
        
        screen.addCommand(CMD_OK);
        screen.addCommand(CMD_CANCEL);
        
        showScreen(screen);
    }

    private final void showTellAFriendMenu() {
        _state = TELL_A_FRIEND_MENU_STATE;
        
        final List list = new List("TELL A FRIEND", List.IMPLICIT, TELL_A_FRIEND_MENU_CHOICES, null);
        // Wraps long entries instead of cutting them off.
        list.setFitPolicy(List.TEXT_WRAP_ON);
        showScreen(list);
    }

    //////////////////////////////////////////////////////////////////
    // Send SMS
    //////////////////////////////////////////////////////////////////

    public void run() {
        // The state is checked once when the thread starts, so this does nothing unless it was
        // launched from ENTER_SMS_NUMBER handling.
        if (_state == SMS_WAIT_STATE) {
            try {
                final String addr = "sms://+" + _smsNumber;
    
                final MessageConnection sender = (MessageConnection) Connector.open(addr);
                
                try {
                    final TextMessage msg = (TextMessage) sender.newMessage(MessageConnection.TEXT_MESSAGE);
    
                    msg.setPayloadText(SERVER
                            + "/wapdir/Application/" + _productId + "/"
                            + "?src=sms_friend"
                            + "&referrer_inst_id=" + _instanceId
                            + "&kuid=" + _kuid);
    
                    sender.send(msg);
                } finally {
                    // The connection closes whether or not send throws.
                    sender.close();
                }
                
                // Skipped when Cancel cleared the flag, so a cancelled send leaves the screen
                // unchanged.
                if (_waitingForSms) {
                    _alertString = "SMS sent!";
    
                    show();
                }
            } catch (Exception ex) {
                if (_waitingForSms) {
                    // The exception text goes into the alert that showScreen shows before the
                    // menu.
                    _alertString = "SMS not sent.\nError: " + ex.getMessage();
                    
                    show();
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////
    // Show/Exit Error Screen
    //////////////////////////////////////////////////////////////////

    private final void showErrorScreen(Exception pException) {
        // The next command on this screen reaches the ERROR_STATE branch and destroys the app.
        _state = ERROR_STATE;
        
        pException.printStackTrace();
        
        Form errorForm = new Form("ERROR");
        errorForm.append("Sorry, an error has occurred. Please try again later.");
        // OK is the only command, and any command leaves this screen.
        errorForm.addCommand(CMD_OK);
        
        showScreen(errorForm);
    }

    //////////////////////////////////////////////////////////////////
    // Show Screen
    //////////////////////////////////////////////////////////////////

    private final void showScreen(final Displayable pDisplayable) {
        // Every screen reports to this instance, so commandAction must handle whatever _state
        // points to.
        pDisplayable.setCommandListener(this);

        // A pending _alertString is shown first as a modal alert with a FOREVER timeout, and
        // pDisplayable follows once it is dismissed.
        if (_alertString == null) {
            Display.getDisplay(_midlet).setCurrent(pDisplayable);
        } else {
            final Alert alert = new Alert(MOBILE_RATED, _alertString, _alertImage, null);
            alert.setTimeout(Alert.FOREVER);
            
            Display.getDisplay(_midlet).setCurrent(alert, pDisplayable);

            // Both fields are cleared, so each alert is shown only once.
            _alertString = null;
            _alertImage = null;
        }
    }
    
    /**
     * _midlet must be a core instance, or the cast throws ClassCastException. old_con runs before
     * old_sa.
     */
    public final void callStartApp() throws MIDletStateChangeException {
        ((core)_midlet).old_con();
        ((core)_midlet).old_sa();
    }
    
    /**
     * Destroys through core. Like callStartApp, this needs _midlet to be a core instance.
     */
    public final void callDestroyApp2(boolean pUnconditional) {
        ((core)_midlet).destroyApp2(pUnconditional);
    }
}
