/*
 * Runs a full-screen MIDP canvas as a frame-driven state machine. run() requests a repaint every
 * 20 ms, and paint() draws the screen chosen by the state field, then advances that screen's frame
 * counters. keyPressed and keyReleased turn raw key codes into small action numbers, which
 * handleKey uses to move between states. Each screen does its loading or resetting on the first
 * paint after stateChanged is set and then clears the flag, so a transition decides whether a
 * screen reloads by setting that flag or not. The main route runs from the logo and font loading,
 * through a sound prompt and menus, to a live camera and a snapshot; four point-placing stages
 * then turn their scores into pass flags, a combined trail view follows, and a carousel shows
 * readings that a SaveRecord can store and reload. The fields are shared by paint, the key
 * handlers and a snapshot thread, so the order of assignments in one is what the others see on the
 * next frame.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Extends Canvas for drawing and key input and implements Runnable for its own repaint loop. Apart
 * from the constructor's single repaint request, only run() asks for repaints here, so none of the
 * timers in paint advance unless run() is executing on some thread.
 */
public final class MainCanvas
extends Canvas
implements Runnable {
    /**
     * Screen selector shared by paint and handleKey. Values in use: 1 logo, 2 font loading, 18
     * sound prompt, 11 main menu, 13 options, 4 and 5 text pages, 16 play menu, 3 live camera, 12
     * snapshot review, 6 to 9 the four placing stages, 17 all trails together, 10 reading
     * carousel, 19 stored reading. Any other value paints nothing and ignores keys. It starts at
     * 1, so the first paint shows the logo.
     */
    public short state = 1;
    /**
     * One-shot setup flag. The branch of paint that finds it true loads its images, media or
     * arrays and sets it false, so setup happens once per entry. Transitions that set state
     * without it keep whatever the target screen set up on an earlier visit.
     */
    public boolean stateChanged = true;
    /**
     * Highlighted main-menu item: 0 opens the play menu (state 16) and 1 opens the options (state
     * 13); up and down wrap between the two.
     */
    public byte menuSelection = 0;
    /**
     * Highlighted options item, 0 to 2, wrapping at both ends. Item 0 is the sound setting, edited
     * in place; item 1 opens state 4 and item 2 opens state 5.
     */
    public byte optionSelection = 0;
    /**
     * Highlighted play-menu item: 0 goes to the camera (state 3) and 1 to the stored reading
     * (state 19); up and down wrap between them.
     */
    public byte playSelection = 0;
    /**
     * Bobbing offset for the selector arrows, stepped once per paint in states 10, 11, 13 and 16
     * and bounced between 0 and 5 by animForward. Callers pass it to one arrow and its negation to
     * the other, so a pair of arrows moves apart and together.
     */
    public short animFrame = 0;
    public boolean animForward = true;
    /**
     * Four-frame horizontal strip used only in state 1; it is set to null when state 1 ends so the
     * image can be collected.
     */
    public Image logoImage;
    /**
     * Drawn centred at y 2 over the live video in state 3 and over the snapshot in state 12.
     */
    public Image maskImage;
    public Image menuBgImage;
    public Image boxImage;
    public Image instructionsImage;
    public Image cameraBgImage;
    public Image frameImage;
    public Image selectorImage;
    public Image selectorAltImage;
    public Image buttonsImage;
    public Image smallFrameImage;
    public Image bigFrameImage;
    public Image introBgImage;
    public Image linesImage;
    public Image handsImage;
    public Image cursorImage;
    public Image resultImage;
    public Image scrollImage;
    /**
     * Holds the thread started for a snapshot request in state 3; a new thread object is created
     * on every action 0 there.
     */
    public Thread workerThread;
    /**
     * Last of three flags that pace the end of a placing stage. Paint sets allPointsPlaced once
     * six points exist, the next action 0 sets showingResult, and paint then draws the result box
     * and sets this flag. Only the action 0 after that records the stage outcome and moves on.
     * Each path that leaves a stage clears all three, so the next stage starts again from the
     * first step.
     */
    public boolean messageShown = false;
    /**
     * Rebuilt from the eight stage fields whenever a reading is saved in state 10 or loaded in
     * state 19.
     */
    public SaveRecord record;
    /**
     * Whether music should play. It starts true, so state 18's setup creates the player on first
     * entry; the answer given in state 18 and the options screen change it afterwards.
     */
    public boolean soundOn = true;
    /**
     * Looping MIDI player. It is created and prefetched in state 18, started on the main menu's
     * setup paint, and stopped or restarted from the options screen.
     */
    public Player player;
    public VolumeControl volumeControl;
    /**
     * Set from the capture player in state 3's setup. It stays null when the player cannot be
     * created or offers no VideoControl.
     */
    public VideoControl videoControl = null;
    public Player capturePlayer = null;
    /**
     * True while a capture player exists for the current camera session. State 16 uses it to
     * choose between building a new player (stateChanged) and restarting the existing one
     * (restartCamera). Every path that closes the player clears it.
     */
    public boolean videoStarted = false;
    /**
     * True while the sound setting on the options screen is being edited. While it is set, up and
     * down toggle sound instead of moving the selection, and the back action only leaves edit
     * mode.
     */
    public boolean optionEditing = false;
    /**
     * Pixel offsets for the sliding menu label, both reset to 0 when a slide starts and advanced
     * by 2 per paint. scrollingNext (set by action 5) slides labels downward and scrollingPrev
     * (set by action 4) slides them upward. Each clears itself when its label reaches the resting
     * y, and the menu handlers ignore further up and down presses until then, so a slide always
     * finishes.
     */
    public int scrollOffsetNext = 0;
    public int scrollOffsetPrev = 0;
    public boolean scrollingNext = false;
    public boolean scrollingPrev = false;
    /**
     * Cursor animation: cursorTimer counts paints from 0 to 19 in the placing stages. Paint shows
     * frame 0 while it is below 10 and frame 1 from 10 on, so the cursor alternates every 10
     * paints.
     */
    public int cursorFrame = 0;
    public int cursorTimer = 0;
    /**
     * Rectangle for the direct video display, applied once when the capture player is set up; the
     * snapshot request in state 3 asks for the same 176 by 220 size.
     */
    public int videoX = 0;
    public int videoY = 0;
    public int videoWidth = 176;
    public int videoHeight = 220;
    /**
     * Encoded bytes from VideoControl.getSnapshot. snapshotImage is decoded from them on the
     * snapshot thread and drawn behind every later photo screen, including the four stages and
     * state 17.
     */
    public byte[] snapshotBytes;
    public Image snapshotImage;
    /**
     * Asks state 3's paint to fill the screen white and start the capture player again. Paint
     * clears it after one attempt, whether or not the restart succeeded.
     */
    public boolean restartCamera = false;
    /**
     * Reading category shown in state 10. Right and left clamp it to 0 ..
     * Strings.categories.length - 1, and the stored-reading path resets it to 0.
     */
    public short carouselIndex = 0;
    public MidletGenerico midlet;
    /**
     * Bitmap fonts built in state 2's setup. Every later screen draws its text through them; state
     * 1 is the only screen painted before they exist.
     */
    public BitmapFont tahomaFont;
    public BitmapFont tahomaRcFont;
    public BitmapFont marronFont;
    public BitmapFont marronDarkFont;
    /**
     * Cursor position in screen pixels in states 6 to 9. Each stage's setup moves it to that
     * stage's start point, paint shifts it, and action 0 copies it into the next free point row.
     */
    public int cursorX = 1;
    public int cursorY = 1;
    /**
     * Held-direction flags. handleKey sets one on a direction action in states 6 to 9, and
     * keyReleased clears it in any state. Paint moves the cursor 2 px per paint for each flag that
     * is set, so two held directions give a diagonal move.
     */
    public boolean moveRight = false;
    public boolean moveLeft = false;
    public boolean moveDown = false;
    public boolean moveUp = false;
    /**
     * Points placed in the current stage, 0 to 6, shared by all four stages. It is reset to 0 on
     * every stage change and retry, and the drawing and storing code reads only rows 0 to
     * pointCount - 1.
     */
    public int pointCount = 0;
    /**
     * Six [x, y] rows per stage, allocated fresh in the stage's setup. drawTrail swaps rows in
     * place, so once the trail has been drawn the rows are in sorted order rather than placement
     * order. State 17 later draws all four arrays again.
     */
    public int[][] pointsA;
    public int[][] pointsB;
    public int[][] pointsC;
    public int[][] pointsD;
    /**
     * One score per stage, indexed by state - 6, so stage 6 fills index 0 and stage 9 fills index
     * 3. Stage 6's setup replaces the whole array, and back presses zero the current stage's
     * entry, as handleKey shows per stage.
     */
    public int[] scores = new int[4];
    /**
     * Lets drawTrail add to scores only on its first call after this flag is set. Paint calls
     * drawTrail every frame once six points exist, so without the flag the score would grow each
     * frame. Stage changes and retries set it back to true.
     */
    public boolean scoresPending = true;
    /**
     * True while state 10 shows its confirmation box. The first action 0 sets it, a second action
     * 0 saves, and action 1 cancels to the main menu.
     */
    public boolean confirmPending = false;
    /**
     * Counts paints in the placing stages. Each time it reaches 100 the description text advances
     * one page, and stage changes reset it so a new stage starts on page 0 with a full interval.
     */
    public int frameTimer = 0;
    public boolean allPointsPlaced = false;
    public boolean showingResult = false;
    public int resultIndex = 0;
    /**
     * True when state 10 was reached through the stored-reading path (play item 1, then state 19).
     * In that case action 0 returns to the main menu without offering to save, and action 1 goes
     * back to state 19 instead of state 17.
     */
    public boolean savedReadingShown = false;
    /**
     * Stage outcomes read by state 10 and stored in SaveRecord. Each Above flag holds whether that
     * stage's score exceeded ScreenLayout.lengthThresholds at the stage's index. stage2Result is
     * 0, 1 or 2, depending on where the leftmost stage-2 point lies. Each Confirmed flag is true
     * when the stage was finished with action 0 and false when it was left with action 1 after its
     * result was shown.
     */
    public boolean stage1Above = false;
    public boolean stage1Confirmed = false;
    public boolean stage2Confirmed = false;
    public int stage2Result = 0;
    public boolean stage3Above = false;
    public boolean stage3Confirmed = false;
    public boolean stage4Above = false;
    public boolean stage4Confirmed = false;
    /**
     * Logo timing: logoTimer counts paints in state 1, and logoFrame picks one of the logo strip's
     * four frames.
     */
    public short logoFrame = 0;
    public short logoTimer = 0;
    /**
     * Counts paints in state 2; at 60 the code after paint's switch moves to state 18.
     */
    public short introTimer = 0;

    /**
     * Turns on full-screen mode and requests a first paint, which draws state 1.
     */
    public MainCanvas(MidletGenerico midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.repaint();
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }

    /**
     * Draws one frame. Each case first does its setup when stateChanged is true, then redraws the
     * whole screen for its state; the code after the switch advances the current state's frame
     * counters. The sprite helpers leave the clip narrowed to what they drew, so cases reset it to
     * the 176 by 208 screen before drawing anything wider. Loading errors are caught and ignored
     * throughout, which leaves the image field as it was.
     */
    public final void paint(Graphics g) {
        switch (this.state) {
            case 1: {
                if (this.stateChanged) {
                    // Requests garbage collection before this screen's image is loaded; states 2,
                    // 4 and 18 do the same on entry.
                    System.gc();
                    try {
                        this.logoImage = Image.createImage("/logoZed.png");
                    }
                    catch (Exception exception) {}
                    this.logoFrame = 0;
                    this.stateChanged = false;
                    this.logoTimer = 0;
                }
                // The logo strip holds four frames side by side, so width / 8 is half of one frame
                // and the frame is centred on (88, 104), the middle of the 176 by 208 screen. For
                // a 400 by 60 strip: x = 88 - 50 = 38 and y = 104 - 30 = 74.
                this.drawLogoSlide(g, 88 - this.logoImage.getWidth() / 8, 104 - this.logoImage.getHeight() / 2, this.logoFrame);
                // logoTimer is incremented after the switch, and the frame is changed after
                // drawing. So frame 1 first appears on the 12th paint, frame 2 on the 22nd and
                // frame 3 on the 32nd. Frame 3 then stays until the 60th paint, which sees 59 and
                // hands over.
                if (this.logoTimer == 10) {
                    this.logoFrame = 1;
                } else if (this.logoTimer == 20) {
                    this.logoFrame = 2;
                } else if (this.logoTimer == 30) {
                    this.logoFrame = 3;
                }
                // The hand-over also drops the logo image and sets stateChanged, so the next paint
                // runs state 2's setup.
                if (this.logoTimer != 59) break;
                this.stateChanged = true;
                this.logoImage = null;
                this.state = 2;
                break;
            }
            // Live camera screen. Setup builds a capture player, attaches its VideoControl to this
            // canvas in direct-video mode and starts it; later paints only redraw the mask over
            // the video.
            case 3: {
                if (this.stateChanged) {
                    try {
                        this.capturePlayer = Manager.createPlayer("capture://video");
                        // The player must be realized before getControl can return its
                        // VideoControl.
                        this.capturePlayer.realize();
                        this.videoControl = (VideoControl)this.capturePlayer.getControl("VideoControl");
                        if (this.videoControl != null) {
                            this.videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
                            this.videoControl.setDisplayLocation(this.videoX, this.videoY);
                            this.videoControl.setDisplaySize(this.videoWidth, this.videoHeight);
                        }
                        // If any call in this try throws, the rest is skipped and the exception is
                        // ignored, so the screen shows no video.
                        if (this.capturePlayer != null) {
                            this.capturePlayer.start();
                            this.videoControl.setVisible(true);
                        }
                    }
                    catch (Exception exception) {
                    }
                    try {
                        // The lower panel and photo frame used by snapshot review, the placing
                        // stages and state 17 are loaded here, on camera entry.
                        this.cameraBgImage = Image.createImage("/fondo_camara.png");
                        this.frameImage = Image.createImage("/marco_foto.png");
                    }
                    catch (Exception exception) {
                    }
                    // The clip reset and black fill happen only on the setup paint. Later paints
                    // draw just the mask, centred at y 2 each time.
                    g.setClip(0, 0, 176, 208);
                    this.stateChanged = false;
                    g.setColor(0);
                    g.fillRect(0, 0, 176, 220);
                }
                MainCanvas.drawImageAtY(g, this.maskImage, 2);
                // Restart path, taken when returning from snapshot review with action 1, when
                // entering from the play menu once a player exists, or right after setup rebuilt a
                // closed player. The screen is filled white, the player is made visible and
                // started, and the flag is cleared so this runs once per request.
                if (!this.restartCamera) break;
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                try {
                    if (this.capturePlayer != null) {
                        this.videoControl.setVisible(true);
                        this.capturePlayer.start();
                    }
                }
                catch (Exception exception) {
                }
                this.restartCamera = false;
                break;
            }
            // State 4, a text page titled from Strings.optionsMenu[1]. handleKey changes
            // marronFont.page on up and down, and the same font is handed to drawWrappedText on
            // every paint.
            case 4: {
                if (this.stateChanged) {
                    System.gc();
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                MainCanvas.drawImageCentered(g, this.instructionsImage);
                this.tahomaRcFont.drawCenteredText(g, Strings.optionsMenu[1][0], 30);
                this.marronFont.drawWrappedText(g, Strings.instructions[0], 176 - this.instructionsImage.getWidth() - 5, 45, this.instructionsImage.getWidth() - 45, this.instructionsImage.getHeight() - 50, 0, "");
                // Integer division decides whether a scroll mark is shown. With 10 lines per page,
                // 14 lines gives 14 / 10 = 1 and the mark appears; 9 lines gives 0 and it does
                // not.
                if (this.marronFont.lineCount / this.marronFont.linesPerPage > 0) {
                    MainCanvas.drawImageAtY(g, this.scrollImage, ScreenLayout.scrollMarkPosition[1]);
                }
                // Soft-button pictures. The left one is frame 0 of the button strip at the
                // bottom-left. The right one is placed at 176 - gridOffsets[1], and its frame (1,
                // 2 or 3) varies by screen. Both sit on the bottom edge of the 208-pixel screen.
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 1, ScreenLayout.gridOffsets, true);
                break;
            }
            // State 5, a fixed page of seven info lines drawn with tahomaFont and tahomaRcFont at
            // 17-pixel steps from ScreenLayout.textLinesOrigin[1]. Action 0 and action 1 both
            // return to options.
            case 5: {
                if (this.stateChanged) {
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                MainCanvas.drawImageCentered(g, this.instructionsImage);
                this.tahomaRcFont.drawCenteredText(g, Strings.optionsMenu[2][0], 30);
                this.tahomaFont.drawCenteredText(g, Strings.infoLines[0][0], ScreenLayout.textLinesOrigin[1] + 0);
                this.tahomaRcFont.drawCenteredText(g, Strings.infoLines[0][1], ScreenLayout.textLinesOrigin[1] + 17);
                this.tahomaFont.drawCenteredText(g, Strings.infoLines[0][2], ScreenLayout.textLinesOrigin[1] + 34);
                this.tahomaFont.drawCenteredText(g, Strings.infoLines[0][3], ScreenLayout.textLinesOrigin[1] + 51);
                this.tahomaRcFont.drawCenteredText(g, Strings.infoLines[0][4], ScreenLayout.textLinesOrigin[1] + 68);
                this.tahomaRcFont.drawCenteredText(g, Strings.infoLines[0][5], ScreenLayout.textLinesOrigin[1] + 85);
                this.tahomaFont.drawCenteredText(g, Strings.infoLines[0][6], ScreenLayout.textLinesOrigin[1] + 102);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 1, ScreenLayout.gridOffsets, true);
                break;
            }
            case 6: {
                // Stage 6 is the first placing stage, so only its setup loads the guide-line,
                // hand-guide and cursor images and replaces the scores array used by all four
                // stages. Stages 7 to 9 only allocate their own point array and move the cursor.
                if (this.stateChanged) {
                    try {
                        this.linesImage = Image.createImage("/marcos_lineas.png");
                        this.handsImage = Image.createImage("/manos_guia.png");
                        this.cursorImage = Image.createImage("/cursor.png");
                    }
                    catch (Exception exception) {
                    }
                    this.stateChanged = false;
                    g.setColor(0, 255, 0);
                    this.pointsA = new int[6][2];
                    this.scores = new int[4];
                    this.scoresPending = true;
                    this.cursorX = ScreenLayout.cursorStartA[0];
                    this.cursorY = ScreenLayout.cursorStartA[1];
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                // Layer order matters: the background, then the snapshot, then the photo frame
                // over it, then the lower panel at y 146 and the text box at y 141. Each later
                // draw covers the earlier ones where they overlap.
                MainCanvas.drawSpriteColumn(g, this.snapshotImage, ScreenLayout.snapshotPosition[0], ScreenLayout.snapshotPosition[1], 1, 0);
                MainCanvas.drawSpriteColumn(g, this.frameImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.cameraBgImage, 0, 146, 1, 0);
                g.setClip(0, 0, 176, 208);
                MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                // Category title at y 192, with the stage's description beside the guide picture.
                // The description's page is advanced by frameTimer at the end of paint.
                this.marronDarkFont.drawCenteredText(g, Strings.categories[0][0], 192);
                this.marronFont.drawWrappedText(g, Strings.descriptions[0][0], ScreenLayout.descriptionX, ScreenLayout.spriteOriginA[1], ScreenLayout.descriptionWidth, ScreenLayout.descriptionHeight, 0, "");
                // Frame 0 of the four-frame hand guide belongs to stage 6; stages 7, 8 and 9 use
                // frames 1, 2 and 3, and the linesImage frame below follows the same index.
                MainCanvas.drawSpriteFrame(g, this.handsImage, ScreenLayout.spriteOriginA[0], ScreenLayout.spriteOriginA[1], 0, ScreenLayout.cellOffsets, true);
                g.setColor(204, 102, 0);
                // Draws a one-pixel box around the guide frame. drawRect covers width + 1 pixels,
                // so for a 40 by 50 frame at (10, 20) the box spans x 9 to 50 and y 19 to 70. The
                // clip starts at (9, 19) with size 42 by 52, which lets exactly that box through.
                g.setClip(ScreenLayout.spriteOriginA[0] - 1, ScreenLayout.spriteOriginA[1] - 1, this.handsImage.getWidth() / 4 + 2, this.handsImage.getHeight() + 2);
                g.drawRect(ScreenLayout.spriteOriginA[0] - 1, ScreenLayout.spriteOriginA[1] - 1, this.handsImage.getWidth() / 4 + 1, this.handsImage.getHeight() + 1);
                MainCanvas.drawSpriteFrame(g, this.linesImage, ScreenLayout.linesPositionA[0], ScreenLayout.linesPositionA[1], 0, ScreenLayout.stripOffsets, true);
                // The cursor is hidden while the result box is up. Its frame comes from
                // cursorTimer, which the end of paint keeps in 0 to 19.
                if (!this.showingResult) {
                    if (this.cursorTimer >= 0) {
                        this.cursorFrame = 0;
                    }
                    if (this.cursorTimer >= 10) {
                        this.cursorFrame = 1;
                    }
                    MainCanvas.drawSpriteFrame(g, this.cursorImage, this.cursorX - 2, this.cursorY - 2, this.cursorFrame, ScreenLayout.columnOffsets, true);
                }
                g.setClip(0, 0, 176, 208);
                // Movement is applied after the cursor was drawn, so a held key shows its 2-pixel
                // step on the next paint.
                if (this.moveRight) {
                    this.cursorX+=2;
                }
                if (this.moveLeft) {
                    this.cursorX-=2;
                }
                if (this.moveDown) {
                    this.cursorY+=2;
                }
                if (this.moveUp) {
                    this.cursorY-=2;
                }
                g.setColor(0, 255, 0);
                try {
                    int count;
                    // Each placed point is drawn as a 3 by 3 square. Only rows below pointCount
                    // are read, so rows left over from an earlier try are not shown.
                    if (this.pointCount > 0) {
                        for (count = 0; count < this.pointCount; ++count) {
                            MainCanvas.drawDot(g, this.pointsA[count]);
                        }
                    }
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 1, ScreenLayout.gridOffsets, true);
                    // Once six points exist, the trail, prompt box and buttons are drawn over the
                    // dots every paint, and allPointsPlaced tells handleKey that the next action 0
                    // should show the result. drawTrail reorders pointsA here; no row is written
                    // again until pointCount returns to 0.
                    if (this.pointCount >= 6) {
                        g.setClip(0, 0, 176, 208);
                        // The flag only affects sorting in state 17; in state 6 drawTrail always
                        // sorts by y.
                        this.drawTrail(g, this.pointsA, true);
                        g.setClip(0, 0, 176, 208);
                        MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                        this.tahomaRcFont.drawCenteredText(g, Strings.messages[5][0], 141 + this.bigFrameImage.getHeight() / 2 - this.tahomaRcFont.getHeight() / 2);
                        MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                        MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                        this.allPointsPlaced = true;
                    }
                }
                catch (Exception exception) {
                }
                // Result box. The text y centres one line in the box: 141 + boxHeight / 2 -
                // fontHeight / 2, e.g. 141 + 20 - 8 = 153 for a 40-pixel box and a 16-pixel font.
                // Setting messageShown here is what lets the next action 0 finish the stage.
                if (this.showingResult) {
                    g.setClip(0, 0, 176, 208);
                    MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                    this.marronFont.drawCenteredText(g, Strings.messages[7][0], 141 + this.bigFrameImage.getHeight() / 2 - this.tahomaRcFont.getHeight() / 2);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                    this.messageShown = true;
                }
                break;
            }
            // Stage 7 repeats stage 6's screen with pointsB, guide frame 1 and lines frame 1.
            // drawTrail sorts these points by x, which handleKey later relies on when it reads
            // pointsB[0] as the leftmost point.
            case 7: {
                if (this.stateChanged) {
                    this.pointsB = new int[6][2];
                    this.cursorX = ScreenLayout.cursorStartB[0];
                    this.cursorY = ScreenLayout.cursorStartB[1];
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.snapshotImage, ScreenLayout.snapshotPosition[0], ScreenLayout.snapshotPosition[1], 1, 0);
                MainCanvas.drawSpriteColumn(g, this.frameImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.cameraBgImage, 0, 146, 1, 0);
                g.setClip(0, 0, 176, 208);
                MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                g.setClip(0, 0, 176, 208);
                this.marronDarkFont.drawCenteredText(g, Strings.categories[1][0], 192);
                this.marronFont.drawWrappedText(g, Strings.descriptions[1][0], ScreenLayout.descriptionX, ScreenLayout.spriteOriginA[1], ScreenLayout.descriptionWidth, ScreenLayout.descriptionHeight, 0, "");
                MainCanvas.drawSpriteFrame(g, this.handsImage, ScreenLayout.spriteOriginA[0], ScreenLayout.spriteOriginA[1], 1, ScreenLayout.cellOffsets, true);
                g.setColor(204, 102, 0);
                g.setClip(ScreenLayout.spriteOriginA[0] - 1, ScreenLayout.spriteOriginA[1] - 1, this.handsImage.getWidth() / 4 + 2, this.handsImage.getHeight() + 2);
                g.drawRect(ScreenLayout.spriteOriginA[0] - 1, ScreenLayout.spriteOriginA[1] - 1, this.handsImage.getWidth() / 4 + 1, this.handsImage.getHeight() + 1);
                MainCanvas.drawSpriteFrame(g, this.linesImage, ScreenLayout.linesPositionB[0], ScreenLayout.linesPositionB[1], 1, ScreenLayout.stripOffsets, true);
                if (!this.showingResult) {
                    if (this.cursorTimer >= 0) {
                        this.cursorFrame = 0;
                    }
                    if (this.cursorTimer >= 10) {
                        this.cursorFrame = 1;
                    }
                    MainCanvas.drawSpriteFrame(g, this.cursorImage, this.cursorX - 2, this.cursorY - 2, this.cursorFrame, ScreenLayout.columnOffsets, true);
                }
                g.setClip(0, 0, 176, 208);
                if (this.moveRight) {
                    this.cursorX+=2;
                }
                if (this.moveLeft) {
                    this.cursorX-=2;
                }
                if (this.moveDown) {
                    this.cursorY+=2;
                }
                if (this.moveUp) {
                    this.cursorY-=2;
                }
                g.setColor(0, 255, 0);
                try {
                    int count;
                    if (this.pointCount > 0) {
                        for (count = 0; count < this.pointCount; ++count) {
                            MainCanvas.drawDot(g, this.pointsB[count]);
                        }
                    }
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 1, ScreenLayout.gridOffsets, true);
                    if (this.pointCount >= 6) {
                        g.setClip(0, 0, 176, 208);
                        this.drawTrail(g, this.pointsB, false);
                        g.setClip(0, 0, 176, 208);
                        MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                        this.tahomaRcFont.drawCenteredText(g, Strings.messages[5][0], 141 + this.bigFrameImage.getHeight() / 2 - this.tahomaRcFont.getHeight() / 2);
                        MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                        MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                        this.allPointsPlaced = true;
                    }
                }
                catch (Exception exception) {
                }
                if (this.showingResult) {
                    g.setClip(0, 0, 176, 208);
                    MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                    this.marronFont.drawCenteredText(g, Strings.messages[8][0], 141 + this.bigFrameImage.getHeight() / 2 - this.tahomaRcFont.getHeight() / 2);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                    this.messageShown = true;
                }
                break;
            }
            // Stage 8 uses the same screen with pointsC and frame 2. Its points are sorted by x,
            // and its score is their horizontal extent.
            case 8: {
                if (this.stateChanged) {
                    this.pointsC = new int[6][2];
                    this.cursorX = ScreenLayout.cursorStartC[0];
                    this.cursorY = ScreenLayout.cursorStartC[1];
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.snapshotImage, ScreenLayout.snapshotPosition[0], ScreenLayout.snapshotPosition[1], 1, 0);
                MainCanvas.drawSpriteColumn(g, this.frameImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.cameraBgImage, 0, 146, 1, 0);
                g.setClip(0, 0, 176, 208);
                MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                this.marronDarkFont.drawCenteredText(g, Strings.categories[2][0], 192);
                this.marronFont.drawWrappedText(g, Strings.descriptions[2][0], ScreenLayout.descriptionX, ScreenLayout.spriteOriginA[1], ScreenLayout.descriptionWidth, ScreenLayout.descriptionHeight, 0, "");
                MainCanvas.drawSpriteFrame(g, this.handsImage, ScreenLayout.spriteOriginA[0], ScreenLayout.spriteOriginA[1], 2, ScreenLayout.cellOffsets, true);
                g.setColor(204, 102, 0);
                g.setClip(ScreenLayout.spriteOriginA[0] - 1, ScreenLayout.spriteOriginA[1] - 1, this.handsImage.getWidth() / 4 + 2, this.handsImage.getHeight() + 2);
                g.drawRect(ScreenLayout.spriteOriginA[0] - 1, ScreenLayout.spriteOriginA[1] - 1, this.handsImage.getWidth() / 4 + 1, this.handsImage.getHeight() + 1);
                MainCanvas.drawSpriteFrame(g, this.linesImage, ScreenLayout.linesPositionC[0], ScreenLayout.linesPositionC[1], 2, ScreenLayout.stripOffsets, true);
                if (!this.showingResult) {
                    if (this.cursorTimer >= 0) {
                        this.cursorFrame = 0;
                    }
                    if (this.cursorTimer >= 10) {
                        this.cursorFrame = 1;
                    }
                    MainCanvas.drawSpriteFrame(g, this.cursorImage, this.cursorX - 2, this.cursorY - 2, this.cursorFrame, ScreenLayout.columnOffsets, true);
                }
                g.setClip(0, 0, 176, 208);
                if (this.moveRight) {
                    this.cursorX+=2;
                }
                if (this.moveLeft) {
                    this.cursorX-=2;
                }
                if (this.moveDown) {
                    this.cursorY+=2;
                }
                if (this.moveUp) {
                    this.cursorY-=2;
                }
                g.setColor(0, 255, 0);
                try {
                    int count;
                    if (this.pointCount > 0) {
                        for (count = 0; count < this.pointCount; ++count) {
                            MainCanvas.drawDot(g, this.pointsC[count]);
                        }
                    }
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                    if (this.pointCount >= 6) {
                        g.setClip(0, 0, 176, 208);
                        this.drawTrail(g, this.pointsC, false);
                        g.setClip(0, 0, 176, 208);
                        MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                        this.tahomaRcFont.drawCenteredText(g, Strings.messages[5][0], 141 + this.bigFrameImage.getHeight() / 2 - this.tahomaRcFont.getHeight() / 2);
                        MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                        MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                        this.allPointsPlaced = true;
                    }
                }
                catch (Exception exception) {
                }
                if (this.showingResult) {
                    g.setClip(0, 0, 176, 208);
                    MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                    this.marronFont.drawCenteredText(g, Strings.messages[7][0], 141 + this.bigFrameImage.getHeight() / 2 - this.tahomaRcFont.getHeight() / 2);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                    this.messageShown = true;
                }
                break;
            }
            // Stage 9 uses the same screen with pointsD and frame 3, sorted by y like stage 6. Of
            // the two cursor assignments in setup, the later cursorStartD pair is the one that
            // takes effect.
            case 9: {
                if (this.stateChanged) {
                    this.cursorX = ScreenLayout.linesPositionD[0];
                    this.cursorY = ScreenLayout.linesPositionD[1];
                    this.stateChanged = false;
                    this.pointsD = new int[6][2];
                    this.cursorX = ScreenLayout.cursorStartD[0];
                    this.cursorY = ScreenLayout.cursorStartD[1];
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.snapshotImage, ScreenLayout.snapshotPosition[0], ScreenLayout.snapshotPosition[1], 1, 0);
                MainCanvas.drawSpriteColumn(g, this.frameImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.cameraBgImage, 0, 146, 1, 0);
                g.setClip(0, 0, 176, 208);
                MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                this.marronDarkFont.drawCenteredText(g, Strings.categories[3][0], 192);
                this.marronFont.drawWrappedText(g, Strings.descriptions[3][0], ScreenLayout.descriptionX, ScreenLayout.spriteOriginA[1], ScreenLayout.descriptionWidth, ScreenLayout.descriptionHeight, 0, "");
                MainCanvas.drawSpriteFrame(g, this.handsImage, ScreenLayout.spriteOriginA[0], ScreenLayout.spriteOriginA[1], 3, ScreenLayout.cellOffsets, true);
                g.setColor(204, 102, 0);
                g.setClip(ScreenLayout.spriteOriginA[0] - 1, ScreenLayout.spriteOriginA[1] - 1, this.handsImage.getWidth() / 4 + 2, this.handsImage.getHeight() + 2);
                g.drawRect(ScreenLayout.spriteOriginA[0] - 1, ScreenLayout.spriteOriginA[1] - 1, this.handsImage.getWidth() / 4 + 1, this.handsImage.getHeight() + 1);
                MainCanvas.drawSpriteFrame(g, this.linesImage, ScreenLayout.linesPositionD[0], ScreenLayout.linesPositionD[1], 3, ScreenLayout.stripOffsets, true);
                if (!this.showingResult) {
                    if (this.cursorTimer >= 0) {
                        this.cursorFrame = 0;
                    }
                    if (this.cursorTimer >= 10) {
                        this.cursorFrame = 1;
                    }
                    MainCanvas.drawSpriteFrame(g, this.cursorImage, this.cursorX - 2, this.cursorY - 2, this.cursorFrame, ScreenLayout.columnOffsets, true);
                }
                g.setClip(0, 0, 176, 208);
                if (this.moveRight) {
                    this.cursorX+=2;
                }
                if (this.moveLeft) {
                    this.cursorX-=2;
                }
                if (this.moveDown) {
                    this.cursorY+=2;
                }
                if (this.moveUp) {
                    this.cursorY-=2;
                }
                g.setColor(0, 255, 0);
                try {
                    int count;
                    if (this.pointCount > 0) {
                        for (count = 0; count < this.pointCount; ++count) {
                            MainCanvas.drawDot(g, this.pointsD[count]);
                        }
                    }
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 1, ScreenLayout.gridOffsets, true);
                    if (this.pointCount >= 6) {
                        g.setClip(0, 0, 176, 208);
                        this.drawTrail(g, this.pointsD, false);
                        g.setClip(0, 0, 176, 208);
                        MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                        this.tahomaRcFont.drawCenteredText(g, Strings.messages[5][0], 141 + this.bigFrameImage.getHeight() / 2 - this.tahomaRcFont.getHeight() / 2);
                        MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                        MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                        this.allPointsPlaced = true;
                    }
                }
                catch (Exception exception) {
                }
                // Stage 9's result box shows two fixed lines from Strings.results at y 149 and 159
                // instead of a single message.
                if (this.showingResult) {
                    g.setClip(0, 0, 176, 208);
                    MainCanvas.drawImageAtY(g, this.bigFrameImage, 141);
                    this.marronFont.drawCenteredText(g, Strings.results[2][0][0], 149);
                    this.marronFont.drawCenteredText(g, Strings.results[2][0][1], 159);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                    MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                    this.messageShown = true;
                }
                break;
            }
            // Reading carousel. It shows one category's reading, chosen from the stage flags, plus
            // arrows for moving between categories and a scroll mark when the text runs past one
            // page. A confirmation box is drawn while confirmPending is set.
            case 10: {
                if (this.stateChanged) {
                    try {
                        this.selectorAltImage = Image.createImage("/selector_2.png");
                    }
                    catch (Exception exception) {
                    }
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                g.setClip(0, 0, 176, 208);
                MainCanvas.drawImageCentered(g, this.instructionsImage);
                this.tahomaRcFont.drawCenteredText(g, Strings.categories[this.carouselIndex][0], 30);
                // Arrow 5 appears alone at the first category and arrow 4 alone at index 3; both
                // appear in between. Arrow 5 gets the negated animFrame, so the pair bobs in
                // opposite directions.
                if (this.carouselIndex == 0) {
                    this.drawSelector(g, -this.animFrame, 5);
                } else if (this.carouselIndex == 3) {
                    this.drawSelector(g, this.animFrame, 4);
                } else {
                    this.drawSelector(g, this.animFrame, 4);
                    this.drawSelector(g, -this.animFrame, 5);
                }
                switch (this.carouselIndex) {
                    case 0: {
                        // Stage 1 picks a row of Strings.readings[0] from two flags: confirmed and
                        // above gives 1, confirmed and not above gives 3, not confirmed and above
                        // gives 0, and neither gives 2.
                        if (this.stage1Confirmed) {
                            if (this.stage1Above) {
                                this.resultIndex = 1;
                            } else {
                                this.resultIndex = 3;
                            }
                        } else if (this.stage1Above) {
                            this.resultIndex = 0;
                        } else {
                            this.resultIndex = 2;
                        }
                        this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][this.resultIndex][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, "");
                        break;
                    }
                    case 1: {
                        if (this.stage2Confirmed) {
                            // Stage 2 uses stage2Result (0, 1 or 2) as the row. When the stage was
                            // confirmed, row 3 is passed as the last argument; otherwise an empty
                            // string is passed.
                            this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][this.stage2Result][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, Strings.readings[this.carouselIndex][3][0]);
                            break;
                        }
                        this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][this.stage2Result][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, "");
                        break;
                    }
                    case 2: {
                        // Stages 3 and 4 choose row 0 when above the threshold and row 1
                        // otherwise. For stage 3 the last argument is row 3 if confirmed and row 2
                        // if not; for stage 4 it is row 2 if confirmed and empty if not.
                        if (this.stage3Confirmed) {
                            if (this.stage3Above) {
                                this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][0][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, Strings.readings[this.carouselIndex][3][0]);
                                break;
                            }
                            this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][1][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, Strings.readings[this.carouselIndex][3][0]);
                            break;
                        }
                        if (this.stage3Above) {
                            this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][0][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, Strings.readings[this.carouselIndex][2][0]);
                            break;
                        }
                        this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][1][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, Strings.readings[this.carouselIndex][2][0]);
                        break;
                    }
                    case 3: {
                        if (this.stage4Confirmed) {
                            if (this.stage4Above) {
                                this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][0][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, Strings.readings[this.carouselIndex][2][0]);
                                break;
                            }
                            this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][1][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, Strings.readings[this.carouselIndex][2][0]);
                            break;
                        }
                        if (this.stage4Above) {
                            this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][0][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, "");
                            break;
                        }
                        this.marronFont.drawWrappedText(g, Strings.readings[this.carouselIndex][1][0], ScreenLayout.readingTextPosition[0], ScreenLayout.readingTextPosition[1], 120, 150, 0, "");
                        break;
                    }
                    default:
                        break;
                }
                // linesPerPage is checked before the division, so a font reporting 0 lines per
                // page draws no mark.
                if (this.marronFont.linesPerPage != 0 && this.marronFont.lineCount / this.marronFont.linesPerPage > 0) {
                    this.drawSelector(g, this.animFrame, 6);
                }
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 1, ScreenLayout.gridOffsets, true);
                // The confirmation box is drawn over everything once the first action 0 is
                // pressed; only the right button picture is redrawn on top of it.
                if (!this.confirmPending) break;
                g.setClip(0, 0, 176, 208);
                MainCanvas.drawImageCentered(g, this.bigFrameImage);
                this.tahomaRcFont.drawCenteredText(g, Strings.messages[6][0], 104 - this.tahomaRcFont.getHeight() / 2);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                break;
            }
            // Main menu setup loads the shared menu images. If sound is on, it also starts the
            // music prefetched in state 18 and sets it to level 30 on VolumeControl's 0 to 100
            // scale.
            case 11: {
                if (this.stateChanged) {
                    try {
                        this.menuBgImage = Image.createImage("/bg_menu.png");
                        this.maskImage = Image.createImage("/mascara_mano.png");
                        this.boxImage = Image.createImage("/box_menu.png");
                        this.instructionsImage = Image.createImage("/instrucciones.png");
                        this.scrollImage = Image.createImage("/scrool.png");
                    }
                    catch (Exception exception) {
                    }
                    // This runs only on setup paints, so the menu starts the music each time it is
                    // entered with stateChanged set, and not when entered without it.
                    if (this.soundOn) {
                        try {
                            this.player.start();
                            this.volumeControl = (VolumeControl)this.player.getControl("VolumeControl");
                            this.volumeControl.setLevel(30);
                        }
                        catch (Exception exception) {
                        }
                    }
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                this.drawSelector(g, this.animFrame, 0);
                this.drawSelector(g, -this.animFrame, 1);
                MainCanvas.drawImageAtY(g, this.boxImage, ScreenLayout.anchorPoint[0]);
                g.setClip(0, 0, 176, 208);
                // Slide toward the next item: the new label is drawn from upperMargin moving down,
                // and the old one from upperInset moving down, both 2 pixels per paint. If
                // upperMargin is 20 pixels above upperInset, the slide ends after 10 paints, when
                // upperMargin + scrollOffsetNext reaches upperInset.
                if (this.scrollingNext) {
                    this.tahomaRcFont.drawTextLine(g, Strings.menuItems[this.menuSelection][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.menuItems[this.menuSelection][0]) / 2, ScreenLayout.upperMargin + this.scrollOffsetNext, ScreenLayout.upperInset);
                    this.scrollOffsetNext+=2;
                    // With two items the previous one wraps: selection 0 gives 1 and selection 1
                    // gives 0.
                    this.tahomaRcFont.drawTextLine(g, Strings.menuItems[this.menuSelection == 0 ? 1 : this.menuSelection - 1][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.menuItems[this.menuSelection == 0 ? 1 : this.menuSelection - 1][0]) / 2, ScreenLayout.upperInset + this.scrollOffsetPrev, ScreenLayout.upperInset);
                    this.scrollOffsetPrev+=2;
                    if (ScreenLayout.upperMargin + this.scrollOffsetNext >= ScreenLayout.upperInset) {
                        this.scrollingNext = false;
                    }
                } else if (this.scrollingPrev) {
                    // Slide toward the previous item: the label after the current one rises from
                    // upperInset, and the current one rises from upperLimit, each 2 pixels per
                    // paint, until upperLimit - scrollOffsetPrev falls to upperInset.
                    this.tahomaRcFont.drawTextLine(g, Strings.menuItems[this.menuSelection == 1 ? 0 : this.menuSelection + 1][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.menuItems[this.menuSelection == 1 ? 0 : this.menuSelection + 1][0]) / 2, ScreenLayout.upperInset - this.scrollOffsetNext, ScreenLayout.upperInset);
                    this.scrollOffsetNext+=2;
                    this.tahomaRcFont.drawTextLine(g, Strings.menuItems[this.menuSelection][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.menuItems[this.menuSelection][0]) / 2, ScreenLayout.upperLimit - this.scrollOffsetPrev, ScreenLayout.upperInset);
                    this.scrollOffsetPrev+=2;
                    if (ScreenLayout.upperLimit - this.scrollOffsetPrev <= ScreenLayout.upperInset) {
                        this.scrollingPrev = false;
                    }
                } else {
                    // Resting label, centred in the box: x = 17 + boxWidth / 2 - textWidth / 2. A
                    // 142-pixel box and 60-pixel text give 17 + 71 - 30 = 58.
                    this.tahomaRcFont.drawText(g, Strings.menuItems[this.menuSelection][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.menuItems[this.menuSelection][0]) / 2, ScreenLayout.upperInset);
                }
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 3, ScreenLayout.gridOffsets, true);
                break;
            }
            // Snapshot review. Every paint hides the video and stops the capture player, then
            // draws the snapshot under the mask and frame with a prompt. Player.stop has no effect
            // on a player that is not started, so repeating it each paint only matters the first
            // time.
            case 12: {
                if (this.stateChanged) {
                    this.stateChanged = false;
                }
                this.videoControl.setVisible(false);
                try {
                    this.capturePlayer.stop();
                }
                catch (Exception exception) {
                }
                g.setClip(0, 0, 176, 208);
                MainCanvas.drawSpriteColumn(g, this.snapshotImage, ScreenLayout.snapshotPosition[0], ScreenLayout.snapshotPosition[1], 1, 0);
                MainCanvas.drawImageAtY(g, this.maskImage, 2);
                MainCanvas.drawSpriteColumn(g, this.cameraBgImage, 0, 146, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.frameImage, 0, 0, 1, 0);
                g.setClip(0, 0, 176, 208);
                MainCanvas.drawImageAtY(g, this.smallFrameImage, 149);
                this.marronFont.drawCenteredText(g, Strings.messages[5][0], 153);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                break;
            }
            // Options screen. The upper box shows menuItems[1] and the lower one the sliding
            // option label. While editing, the boxes show the sound option's title and its on or
            // off message instead.
            case 13: {
                if (this.stateChanged) {
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                this.drawSelector(g, this.animFrame, 2);
                this.drawSelector(g, -this.animFrame, 3);
                MainCanvas.drawImageAtY(g, this.boxImage, ScreenLayout.anchorPoint[0]);
                MainCanvas.drawImageAtY(g, this.boxImage, ScreenLayout.anchorPoint[1]);
                if (!this.optionEditing) {
                    this.tahomaRcFont.drawCenteredText(g, Strings.menuItems[1][0], ScreenLayout.anchorOffset[0]);
                    if (this.scrollingNext) {
                        // Same slide scheme as the main menu, using the lower box's margins, with
                        // three items: selection 0 wraps back to 2, and 2 wraps forward to 0.
                        this.tahomaRcFont.drawTextLine(g, Strings.optionsMenu[this.optionSelection][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.optionsMenu[this.optionSelection][0]) / 2, ScreenLayout.lowerMargin + this.scrollOffsetNext, ScreenLayout.lowerInset);
                        this.scrollOffsetNext+=2;
                        this.tahomaRcFont.drawTextLine(g, Strings.optionsMenu[this.optionSelection == 0 ? 2 : this.optionSelection - 1][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.optionsMenu[this.optionSelection == 0 ? 2 : this.optionSelection - 1][0]) / 2, ScreenLayout.lowerInset + this.scrollOffsetPrev, ScreenLayout.lowerInset);
                        this.scrollOffsetPrev+=2;
                        if (ScreenLayout.lowerMargin + this.scrollOffsetNext >= ScreenLayout.lowerInset) {
                            this.scrollingNext = false;
                        }
                    } else if (this.scrollingPrev) {
                        this.tahomaRcFont.drawTextLine(g, Strings.optionsMenu[this.optionSelection == 2 ? 0 : this.optionSelection + 1][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.optionsMenu[this.optionSelection == 2 ? 0 : this.optionSelection + 1][0]) / 2, ScreenLayout.lowerInset - this.scrollOffsetNext, ScreenLayout.lowerInset);
                        this.scrollOffsetNext+=2;
                        this.tahomaRcFont.drawTextLine(g, Strings.optionsMenu[this.optionSelection][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.optionsMenu[this.optionSelection][0]) / 2, ScreenLayout.lowerLimit - this.scrollOffsetPrev, ScreenLayout.lowerInset);
                        this.scrollOffsetPrev+=2;
                        if (ScreenLayout.lowerLimit - this.scrollOffsetPrev <= ScreenLayout.lowerInset) {
                            this.scrollingPrev = false;
                        }
                    } else {
                        this.tahomaRcFont.drawText(g, Strings.optionsMenu[this.optionSelection][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.optionsMenu[this.optionSelection][0]) / 2, ScreenLayout.lowerInset);
                    }
                }
                if (this.optionSelection == 0 && this.optionEditing) {
                    this.tahomaRcFont.drawCenteredText(g, Strings.optionsMenu[0][0], ScreenLayout.anchorOffset[0]);
                    if (this.soundOn) {
                        this.tahomaRcFont.drawCenteredText(g, Strings.messages[2][0], ScreenLayout.anchorOffset[1]);
                    } else {
                        this.tahomaRcFont.drawCenteredText(g, Strings.messages[3][0], ScreenLayout.anchorOffset[1]);
                    }
                }
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 1, ScreenLayout.gridOffsets, true);
                break;
            }
            // Play menu setup loads the large text box that the placing stages, the carousel
            // confirmation and state 19 draw.
            case 16: {
                if (this.stateChanged) {
                    try {
                        this.bigFrameImage = Image.createImage("/cuadro_big.png");
                    }
                    catch (Exception exception) {
                    }
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                this.drawSelector(g, this.animFrame, 2);
                this.drawSelector(g, -this.animFrame, 3);
                MainCanvas.drawImageAtY(g, this.boxImage, ScreenLayout.anchorPoint[0]);
                MainCanvas.drawImageAtY(g, this.boxImage, ScreenLayout.anchorPoint[1]);
                // The upper box shows menuItems[0] as a title; the lower label slides like the
                // main menu's, wrapping between the two play items.
                this.tahomaRcFont.drawCenteredText(g, Strings.menuItems[0][0], ScreenLayout.anchorOffset[0]);
                if (this.scrollingNext) {
                    this.tahomaRcFont.drawTextLine(g, Strings.playMenu[this.playSelection][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.playMenu[this.playSelection][0]) / 2, ScreenLayout.lowerMargin + this.scrollOffsetNext, ScreenLayout.lowerInset);
                    this.scrollOffsetNext+=2;
                    this.tahomaRcFont.drawTextLine(g, Strings.playMenu[this.playSelection == 0 ? 1 : this.playSelection - 1][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.playMenu[this.playSelection == 0 ? 1 : this.playSelection - 1][0]) / 2, ScreenLayout.lowerInset + this.scrollOffsetPrev, ScreenLayout.lowerInset);
                    this.scrollOffsetPrev+=2;
                    if (ScreenLayout.lowerMargin + this.scrollOffsetNext >= ScreenLayout.lowerInset) {
                        this.scrollingNext = false;
                    }
                } else if (this.scrollingPrev) {
                    this.tahomaRcFont.drawTextLine(g, Strings.playMenu[this.playSelection == 1 ? 0 : this.playSelection + 1][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.playMenu[this.playSelection == 1 ? 0 : this.playSelection + 1][0]) / 2, ScreenLayout.lowerInset - this.scrollOffsetNext, ScreenLayout.lowerInset);
                    this.scrollOffsetNext+=2;
                    this.tahomaRcFont.drawTextLine(g, Strings.playMenu[this.playSelection][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.playMenu[this.playSelection][0]) / 2, ScreenLayout.lowerLimit - this.scrollOffsetPrev, ScreenLayout.lowerInset);
                    this.scrollOffsetPrev+=2;
                    if (ScreenLayout.lowerLimit - this.scrollOffsetPrev <= ScreenLayout.lowerInset) {
                        this.scrollingPrev = false;
                    }
                } else {
                    this.tahomaRcFont.drawText(g, Strings.playMenu[this.playSelection][0], 17 + this.boxImage.getWidth() / 2 - this.tahomaRcFont.measureWidth(Strings.playMenu[this.playSelection][0]) / 2, ScreenLayout.lowerInset);
                }
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 1, ScreenLayout.gridOffsets, true);
                break;
            }
            // Summary of all four trails over the snapshot, in four shades of green. drawTrail
            // does not score in state 17. It sorts pointsA and pointsD by y and pointsB and
            // pointsC by x, matching how each stage sorted them.
            case 17: {
                if (this.stateChanged) {
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.snapshotImage, ScreenLayout.snapshotPosition[0], ScreenLayout.snapshotPosition[1], 1, 0);
                MainCanvas.drawSpriteColumn(g, this.frameImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.cameraBgImage, 0, 146, 1, 0);
                g.setClip(0, 0, 176, 208);
                try {
                    g.setColor(108, 248, 115);
                    this.drawTrail(g, this.pointsA, true);
                    g.setColor(6, 248, 12);
                    this.drawTrail(g, this.pointsB, false);
                    g.setColor(9, 174, 17);
                    this.drawTrail(g, this.pointsC, false);
                    g.setColor(5, 132, 11);
                    // An exception in any of these calls ends the remaining trails for this paint;
                    // the box and text below are still drawn.
                    this.drawTrail(g, this.pointsD, true);
                }
                catch (Exception exception) {
                }
                MainCanvas.drawImageAtY(g, this.smallFrameImage, 149);
                // The two messages are joined with no separator, whereas state 19 puts a newline
                // between them.
                this.marronFont.drawParagraph(g, new StringBuffer(Strings.messages[12][0]).append(Strings.messages[11][0]).toString(),
                        ScreenLayout.spriteOriginA[0] + 5, 151, this.bigFrameImage.getWidth() - 18);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                break;
            }
            // Font setup builds the five bitmap fonts and loads the intro background in one try,
            // so an exception from any of them skips everything after it. Each font gets an image
            // path, a character array, an offsets array and two numbers, all interpreted by
            // BitmapFont.
            case 2: {
                if (this.stateChanged) {
                    System.gc();
                    try {
                        // Character array handed to BitmapFont for tahomaFont together with
                        // tahomaOffsets; the two are only ever used as a pair.
                        char[] tahomaChars = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', '\ufffd',
                                'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', ':', ',', '.', '!',
                                '\ufffd', '\ufffd', '?', '%', '$', '&', '\ufffd', '#', '(', ')', '=', '\'', '"', '+',
                                '-', '*', '/', '{', '}', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                                'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', '\ufffd', 'O', 'P', 'Q',
                                'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '@', ' ', '\n', ';', '<', '>', '_', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\t'};
                        // Index 0 keeps Java's default 0, and the later entries never decrease;
                        // the other offset tables below follow the same rule.
                        int[] tahomaOffsets = new int[144];
                        tahomaOffsets[1] = 5;
                        tahomaOffsets[2] = 11;
                        tahomaOffsets[3] = 16;
                        tahomaOffsets[4] = 22;
                        tahomaOffsets[5] = 28;
                        tahomaOffsets[6] = 32;
                        tahomaOffsets[7] = 38;
                        tahomaOffsets[8] = 44;
                        tahomaOffsets[9] = 45;
                        tahomaOffsets[10] = 48;
                        tahomaOffsets[11] = 53;
                        tahomaOffsets[12] = 54;
                        tahomaOffsets[13] = 63;
                        tahomaOffsets[14] = 69;
                        tahomaOffsets[15] = 75;
                        tahomaOffsets[16] = 81;
                        tahomaOffsets[17] = 87;
                        tahomaOffsets[18] = 93;
                        tahomaOffsets[19] = 97;
                        tahomaOffsets[20] = 101;
                        tahomaOffsets[21] = 105;
                        tahomaOffsets[22] = 111;
                        tahomaOffsets[23] = 116;
                        tahomaOffsets[24] = 125;
                        tahomaOffsets[25] = 130;
                        tahomaOffsets[26] = 135;
                        tahomaOffsets[27] = 139;
                        tahomaOffsets[28] = 140;
                        tahomaOffsets[29] = 142;
                        tahomaOffsets[30] = 143;
                        tahomaOffsets[31] = 144;
                        tahomaOffsets[32] = 145;
                        tahomaOffsets[33] = 150;
                        tahomaOffsets[34] = 155;
                        tahomaOffsets[35] = 166;
                        tahomaOffsets[36] = 171;
                        tahomaOffsets[37] = 178;
                        tahomaOffsets[38] = 179;
                        tahomaOffsets[39] = 186;
                        tahomaOffsets[40] = 189;
                        tahomaOffsets[41] = 192;
                        tahomaOffsets[42] = 198;
                        tahomaOffsets[43] = 199;
                        tahomaOffsets[44] = 202;
                        tahomaOffsets[45] = 209;
                        tahomaOffsets[46] = 212;
                        tahomaOffsets[47] = 217;
                        tahomaOffsets[48] = 221;
                        tahomaOffsets[49] = 226;
                        tahomaOffsets[50] = 231;
                        tahomaOffsets[51] = 237;
                        tahomaOffsets[52] = 242;
                        tahomaOffsets[53] = 248;
                        tahomaOffsets[54] = 254;
                        tahomaOffsets[55] = 260;
                        tahomaOffsets[56] = 266;
                        tahomaOffsets[57] = 272;
                        tahomaOffsets[58] = 278;
                        tahomaOffsets[59] = 284;
                        tahomaOffsets[60] = 290;
                        tahomaOffsets[61] = 297;
                        tahomaOffsets[62] = 303;
                        tahomaOffsets[63] = 309;
                        tahomaOffsets[64] = 316;
                        tahomaOffsets[65] = 322;
                        tahomaOffsets[66] = 327;
                        tahomaOffsets[67] = 334;
                        tahomaOffsets[68] = 341;
                        tahomaOffsets[69] = 344;
                        tahomaOffsets[70] = 348;
                        tahomaOffsets[71] = 354;
                        tahomaOffsets[72] = 359;
                        tahomaOffsets[73] = 367;
                        tahomaOffsets[74] = 374;
                        tahomaOffsets[75] = 381;
                        tahomaOffsets[76] = 389;
                        tahomaOffsets[77] = 395;
                        tahomaOffsets[78] = 403;
                        tahomaOffsets[79] = 409;
                        tahomaOffsets[80] = 415;
                        tahomaOffsets[81] = 422;
                        tahomaOffsets[82] = 429;
                        tahomaOffsets[83] = 436;
                        tahomaOffsets[84] = 447;
                        tahomaOffsets[85] = 453;
                        tahomaOffsets[86] = 460;
                        tahomaOffsets[87] = 466;
                        tahomaOffsets[88] = 471;
                        tahomaOffsets[89] = 477;
                        tahomaOffsets[90] = 479;
                        tahomaOffsets[91] = 485;
                        tahomaOffsets[92] = 491;
                        tahomaOffsets[93] = 496;
                        tahomaOffsets[94] = 502;
                        tahomaOffsets[95] = 504;
                        tahomaOffsets[96] = 510;
                        tahomaOffsets[97] = 516;
                        tahomaOffsets[98] = 521;
                        tahomaOffsets[99] = 527;
                        tahomaOffsets[100] = 530;
                        tahomaOffsets[101] = 536;
                        tahomaOffsets[102] = 542;
                        tahomaOffsets[103] = 547;
                        tahomaOffsets[104] = 553;
                        tahomaOffsets[105] = 556;
                        tahomaOffsets[106] = 562;
                        tahomaOffsets[107] = 568;
                        tahomaOffsets[108] = 573;
                        tahomaOffsets[109] = 579;
                        tahomaOffsets[110] = 585;
                        tahomaOffsets[111] = 595;
                        tahomaOffsets[112] = 600;
                        tahomaOffsets[113] = 600;
                        tahomaOffsets[114] = 602;
                        tahomaOffsets[115] = 608;
                        tahomaOffsets[116] = 614;
                        tahomaOffsets[117] = 621;
                        tahomaOffsets[118] = 625;
                        tahomaOffsets[119] = 629;
                        tahomaOffsets[120] = 636;
                        tahomaOffsets[121] = 642;
                        tahomaOffsets[122] = 645;
                        tahomaOffsets[123] = 653;
                        tahomaOffsets[124] = 660;
                        tahomaOffsets[125] = 667;
                        tahomaOffsets[126] = 673;
                        tahomaOffsets[127] = 676;
                        tahomaOffsets[128] = 684;
                        tahomaOffsets[129] = 691;
                        tahomaOffsets[130] = 698;
                        tahomaOffsets[131] = 704;
                        tahomaOffsets[132] = 707;
                        tahomaOffsets[133] = 715;
                        tahomaOffsets[134] = 722;
                        tahomaOffsets[135] = 729;
                        tahomaOffsets[136] = 735;
                        tahomaOffsets[137] = 738;
                        tahomaOffsets[138] = 746;
                        tahomaOffsets[139] = 753;
                        tahomaOffsets[140] = 757;
                        tahomaOffsets[141] = 762;
                        tahomaOffsets[142] = 762;
                        tahomaOffsets[143] = 762;
                        // Stored as tahomaFont; the four tables after this one repeat the same
                        // pattern with their own image paths.
                        this.tahomaFont = new BitmapFont("/tahoma12_normal.png", tahomaChars, tahomaOffsets, 1, 16);
                        char[] arialChars = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', '\ufffd',
                                'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', ':', ',', '.', '!',
                                '\ufffd', '\ufffd', '?', '%', '$', '&', '#', '(', ')', '=', '\'', '"', '+', '-', '*',
                                '/', '{', '}', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                                'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', '\ufffd', 'O', 'P', 'Q', 'R', 'S',
                                'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '@', ';', '<', '>', '_', '"', '"', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', ' ', '[', ']', '\r'};
                        int[] arialOffsets = new int[143];
                        arialOffsets[1] = 4;
                        arialOffsets[2] = 8;
                        arialOffsets[3] = 12;
                        arialOffsets[4] = 16;
                        arialOffsets[5] = 20;
                        arialOffsets[6] = 23;
                        arialOffsets[7] = 27;
                        arialOffsets[8] = 31;
                        arialOffsets[9] = 32;
                        arialOffsets[10] = 34;
                        arialOffsets[11] = 38;
                        arialOffsets[12] = 39;
                        arialOffsets[13] = 46;
                        arialOffsets[14] = 50;
                        arialOffsets[15] = 54;
                        arialOffsets[16] = 58;
                        arialOffsets[17] = 62;
                        arialOffsets[18] = 66;
                        arialOffsets[19] = 69;
                        arialOffsets[20] = 73;
                        arialOffsets[21] = 76;
                        arialOffsets[22] = 80;
                        arialOffsets[23] = 85;
                        arialOffsets[24] = 90;
                        arialOffsets[25] = 94;
                        arialOffsets[26] = 99;
                        arialOffsets[27] = 102;
                        arialOffsets[28] = 103;
                        arialOffsets[29] = 104;
                        arialOffsets[30] = 105;
                        arialOffsets[31] = 106;
                        arialOffsets[32] = 107;
                        arialOffsets[33] = 111;
                        arialOffsets[34] = 116;
                        arialOffsets[35] = 122;
                        arialOffsets[36] = 127;
                        arialOffsets[37] = 134;
                        arialOffsets[38] = 138;
                        arialOffsets[39] = 141;
                        arialOffsets[40] = 144;
                        arialOffsets[41] = 148;
                        arialOffsets[42] = 149;
                        arialOffsets[43] = 152;
                        arialOffsets[44] = 157;
                        arialOffsets[45] = 159;
                        arialOffsets[46] = 162;
                        arialOffsets[47] = 165;
                        arialOffsets[48] = 168;
                        arialOffsets[49] = 171;
                        arialOffsets[50] = 175;
                        arialOffsets[51] = 177;
                        arialOffsets[52] = 181;
                        arialOffsets[53] = 185;
                        arialOffsets[54] = 190;
                        arialOffsets[55] = 194;
                        arialOffsets[56] = 198;
                        arialOffsets[57] = 202;
                        arialOffsets[58] = 206;
                        arialOffsets[59] = 210;
                        arialOffsets[60] = 217;
                        arialOffsets[61] = 221;
                        arialOffsets[62] = 226;
                        arialOffsets[63] = 231;
                        arialOffsets[64] = 236;
                        arialOffsets[65] = 240;
                        arialOffsets[66] = 245;
                        arialOffsets[67] = 250;
                        arialOffsets[68] = 251;
                        arialOffsets[69] = 255;
                        arialOffsets[70] = 260;
                        arialOffsets[71] = 264;
                        arialOffsets[72] = 271;
                        arialOffsets[73] = 276;
                        arialOffsets[74] = 281;
                        arialOffsets[75] = 286;
                        arialOffsets[76] = 290;
                        arialOffsets[77] = 295;
                        arialOffsets[78] = 300;
                        arialOffsets[79] = 304;
                        arialOffsets[80] = 309;
                        arialOffsets[81] = 314;
                        arialOffsets[82] = 321;
                        arialOffsets[83] = 330;
                        arialOffsets[84] = 335;
                        arialOffsets[85] = 340;
                        arialOffsets[86] = 346;
                        arialOffsets[87] = 350;
                        arialOffsets[88] = 354;
                        arialOffsets[89] = 356;
                        arialOffsets[90] = 360;
                        arialOffsets[91] = 364;
                        arialOffsets[92] = 368;
                        arialOffsets[93] = 372;
                        arialOffsets[94] = 374;
                        arialOffsets[95] = 378;
                        arialOffsets[96] = 382;
                        arialOffsets[97] = 386;
                        arialOffsets[98] = 390;
                        arialOffsets[99] = 393;
                        arialOffsets[100] = 397;
                        arialOffsets[101] = 401;
                        arialOffsets[102] = 405;
                        arialOffsets[103] = 409;
                        arialOffsets[104] = 412;
                        arialOffsets[105] = 416;
                        arialOffsets[106] = 420;
                        arialOffsets[107] = 424;
                        arialOffsets[108] = 428;
                        arialOffsets[109] = 433;
                        arialOffsets[110] = 441;
                        arialOffsets[111] = 442;
                        arialOffsets[112] = 445;
                        arialOffsets[113] = 448;
                        arialOffsets[114] = 453;
                        arialOffsets[115] = 457;
                        arialOffsets[116] = 461;
                        arialOffsets[117] = 468;
                        arialOffsets[118] = 473;
                        arialOffsets[119] = 475;
                        arialOffsets[120] = 480;
                        arialOffsets[121] = 485;
                        arialOffsets[122] = 492;
                        arialOffsets[123] = 497;
                        arialOffsets[124] = 499;
                        arialOffsets[125] = 504;
                        arialOffsets[126] = 509;
                        arialOffsets[127] = 516;
                        arialOffsets[128] = 521;
                        arialOffsets[129] = 524;
                        arialOffsets[130] = 529;
                        arialOffsets[131] = 534;
                        arialOffsets[132] = 541;
                        arialOffsets[133] = 546;
                        arialOffsets[134] = 548;
                        arialOffsets[135] = 553;
                        arialOffsets[136] = 558;
                        arialOffsets[137] = 561;
                        arialOffsets[138] = 564;
                        arialOffsets[139] = 568;
                        arialOffsets[140] = 571;
                        arialOffsets[141] = 574;
                        arialOffsets[142] = 574;
                        new BitmapFont("/arial9.png", arialChars, arialOffsets, 1, 12);
                        // arialDarkChars and arialDarkOffsets hold the same values as the arial
                        // tables above; the two fonts differ only in their image path.
                        char[] arialDarkChars = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', '\ufffd',
                                'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', ':', ',', '.', '!',
                                '\ufffd', '\ufffd', '?', '%', '$', '&', '#', '(', ')', '=', '\'', '"', '+', '-', '*',
                                '/', '{', '}', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                                'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', '\ufffd', 'O', 'P', 'Q', 'R', 'S',
                                'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '@', ';', '<', '>', '_', '"', '"', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd', '\ufffd',
                                '\ufffd', '\ufffd', '\ufffd', ' ', '[', ']', '\r'};
                        int[] arialDarkOffsets = new int[143];
                        arialDarkOffsets[1] = 4;
                        arialDarkOffsets[2] = 8;
                        arialDarkOffsets[3] = 12;
                        arialDarkOffsets[4] = 16;
                        arialDarkOffsets[5] = 20;
                        arialDarkOffsets[6] = 23;
                        arialDarkOffsets[7] = 27;
                        arialDarkOffsets[8] = 31;
                        arialDarkOffsets[9] = 32;
                        arialDarkOffsets[10] = 34;
                        arialDarkOffsets[11] = 38;
                        arialDarkOffsets[12] = 39;
                        arialDarkOffsets[13] = 46;
                        arialDarkOffsets[14] = 50;
                        arialDarkOffsets[15] = 54;
                        arialDarkOffsets[16] = 58;
                        arialDarkOffsets[17] = 62;
                        arialDarkOffsets[18] = 66;
                        arialDarkOffsets[19] = 69;
                        arialDarkOffsets[20] = 73;
                        arialDarkOffsets[21] = 76;
                        arialDarkOffsets[22] = 80;
                        arialDarkOffsets[23] = 85;
                        arialDarkOffsets[24] = 90;
                        arialDarkOffsets[25] = 94;
                        arialDarkOffsets[26] = 99;
                        arialDarkOffsets[27] = 102;
                        arialDarkOffsets[28] = 103;
                        arialDarkOffsets[29] = 104;
                        arialDarkOffsets[30] = 105;
                        arialDarkOffsets[31] = 106;
                        arialDarkOffsets[32] = 107;
                        arialDarkOffsets[33] = 111;
                        arialDarkOffsets[34] = 116;
                        arialDarkOffsets[35] = 122;
                        arialDarkOffsets[36] = 127;
                        arialDarkOffsets[37] = 134;
                        arialDarkOffsets[38] = 138;
                        arialDarkOffsets[39] = 141;
                        arialDarkOffsets[40] = 144;
                        arialDarkOffsets[41] = 148;
                        arialDarkOffsets[42] = 149;
                        arialDarkOffsets[43] = 152;
                        arialDarkOffsets[44] = 157;
                        arialDarkOffsets[45] = 159;
                        arialDarkOffsets[46] = 162;
                        arialDarkOffsets[47] = 165;
                        arialDarkOffsets[48] = 168;
                        arialDarkOffsets[49] = 171;
                        arialDarkOffsets[50] = 175;
                        arialDarkOffsets[51] = 177;
                        arialDarkOffsets[52] = 181;
                        arialDarkOffsets[53] = 185;
                        arialDarkOffsets[54] = 190;
                        arialDarkOffsets[55] = 194;
                        arialDarkOffsets[56] = 198;
                        arialDarkOffsets[57] = 202;
                        arialDarkOffsets[58] = 206;
                        arialDarkOffsets[59] = 210;
                        arialDarkOffsets[60] = 217;
                        arialDarkOffsets[61] = 221;
                        arialDarkOffsets[62] = 226;
                        arialDarkOffsets[63] = 231;
                        arialDarkOffsets[64] = 236;
                        arialDarkOffsets[65] = 240;
                        arialDarkOffsets[66] = 245;
                        arialDarkOffsets[67] = 250;
                        arialDarkOffsets[68] = 251;
                        arialDarkOffsets[69] = 255;
                        arialDarkOffsets[70] = 260;
                        arialDarkOffsets[71] = 264;
                        arialDarkOffsets[72] = 271;
                        arialDarkOffsets[73] = 276;
                        arialDarkOffsets[74] = 281;
                        arialDarkOffsets[75] = 286;
                        arialDarkOffsets[76] = 290;
                        arialDarkOffsets[77] = 295;
                        arialDarkOffsets[78] = 300;
                        arialDarkOffsets[79] = 304;
                        arialDarkOffsets[80] = 309;
                        arialDarkOffsets[81] = 314;
                        arialDarkOffsets[82] = 321;
                        arialDarkOffsets[83] = 330;
                        arialDarkOffsets[84] = 335;
                        arialDarkOffsets[85] = 340;
                        arialDarkOffsets[86] = 346;
                        arialDarkOffsets[87] = 350;
                        arialDarkOffsets[88] = 354;
                        arialDarkOffsets[89] = 356;
                        arialDarkOffsets[90] = 360;
                        arialDarkOffsets[91] = 364;
                        arialDarkOffsets[92] = 368;
                        arialDarkOffsets[93] = 372;
                        arialDarkOffsets[94] = 374;
                        arialDarkOffsets[95] = 378;
                        arialDarkOffsets[96] = 382;
                        arialDarkOffsets[97] = 386;
                        arialDarkOffsets[98] = 390;
                        arialDarkOffsets[99] = 393;
                        arialDarkOffsets[100] = 397;
                        arialDarkOffsets[101] = 401;
                        arialDarkOffsets[102] = 405;
                        arialDarkOffsets[103] = 409;
                        arialDarkOffsets[104] = 412;
                        arialDarkOffsets[105] = 416;
                        arialDarkOffsets[106] = 420;
                        arialDarkOffsets[107] = 424;
                        arialDarkOffsets[108] = 428;
                        arialDarkOffsets[109] = 433;
                        arialDarkOffsets[110] = 441;
                        arialDarkOffsets[111] = 442;
                        arialDarkOffsets[112] = 445;
                        arialDarkOffsets[113] = 448;
                        arialDarkOffsets[114] = 453;
                        arialDarkOffsets[115] = 457;
                        arialDarkOffsets[116] = 461;
                        arialDarkOffsets[117] = 468;
                        arialDarkOffsets[118] = 473;
                        arialDarkOffsets[119] = 475;
                        arialDarkOffsets[120] = 480;
                        arialDarkOffsets[121] = 485;
                        arialDarkOffsets[122] = 492;
                        arialDarkOffsets[123] = 497;
                        arialDarkOffsets[124] = 499;
                        arialDarkOffsets[125] = 504;
                        arialDarkOffsets[126] = 509;
                        arialDarkOffsets[127] = 516;
                        arialDarkOffsets[128] = 521;
                        arialDarkOffsets[129] = 524;
                        arialDarkOffsets[130] = 529;
                        arialDarkOffsets[131] = 534;
                        arialDarkOffsets[132] = 541;
                        arialDarkOffsets[133] = 546;
                        arialDarkOffsets[134] = 548;
                        arialDarkOffsets[135] = 553;
                        arialDarkOffsets[136] = 558;
                        arialDarkOffsets[137] = 561;
                        arialDarkOffsets[138] = 564;
                        arialDarkOffsets[139] = 568;
                        arialDarkOffsets[140] = 571;
                        arialDarkOffsets[141] = 574;
                        arialDarkOffsets[142] = 574;
                        new BitmapFont("/arial9oscuro.png", arialDarkChars, arialDarkOffsets, 1, 12);
                        char[] marronChars = new char[]{' ', '\u0430', '\u0431', '\u0432', '\u0433', '\u0434', '\u0435', '\u0451',
                                '\u0436', '\u0437', '\u0438', '\u0439', '\u043a', '\u043b', '\u043c', '\u043d',
                                '\u043e', '\u043f', '\u0440', '\u0441', '\u0442', '\u0443', '\u0424', '\u0445',
                                '\u0446', '\u0447', '\u0448', '\u0449', '\u044a', '\u044b', '\u044c', '\u044d',
                                '\u044e', '\u044f', '\u0410', '\u0411', '\u0412', '\u0413', '\u0414', '\u0415',
                                '\u0401', '\u0416', '\u0417', '\u0418', '\u0419', '\u041a', '\u041b', '\u041c',
                                '\u041d', '\u041e', '\u041f', '\u0420', '\u0421', '\u0422', '\u0423', '\u0444',
                                '\u0425', '\u0426', '\u0427', '\u0428', '\u0429', '\u042a', '\u042b', '\u042c',
                                '\u042d', '\u042e', '\u042f', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':',
                                ',', '.', '!', '\u00a1', '\u00bf', '?', '%', '$', '&', '#', '(', ')', '=', '\'', '"',
                                '+', '-', '*', '/', '{', '}', '[', ']'};
                        int[] marronOffsets = new int[102];
                        marronOffsets[1] = 6;
                        marronOffsets[2] = 10;
                        marronOffsets[3] = 14;
                        marronOffsets[4] = 17;
                        marronOffsets[5] = 20;
                        marronOffsets[6] = 24;
                        marronOffsets[7] = 28;
                        marronOffsets[8] = 32;
                        marronOffsets[9] = 37;
                        marronOffsets[10] = 40;
                        marronOffsets[11] = 44;
                        marronOffsets[12] = 48;
                        marronOffsets[13] = 51;
                        marronOffsets[14] = 55;
                        marronOffsets[15] = 60;
                        marronOffsets[16] = 64;
                        marronOffsets[17] = 68;
                        marronOffsets[18] = 72;
                        marronOffsets[19] = 76;
                        marronOffsets[20] = 80;
                        marronOffsets[21] = 83;
                        marronOffsets[22] = 88;
                        marronOffsets[23] = 93;
                        marronOffsets[24] = 97;
                        marronOffsets[25] = 102;
                        marronOffsets[26] = 106;
                        marronOffsets[27] = 111;
                        marronOffsets[28] = 117;
                        marronOffsets[29] = 121;
                        marronOffsets[30] = 126;
                        marronOffsets[31] = 130;
                        marronOffsets[32] = 134;
                        marronOffsets[33] = 140;
                        marronOffsets[34] = 144;
                        marronOffsets[35] = 151;
                        marronOffsets[36] = 155;
                        marronOffsets[37] = 159;
                        marronOffsets[38] = 163;
                        marronOffsets[39] = 170;
                        marronOffsets[40] = 175;
                        marronOffsets[41] = 180;
                        marronOffsets[42] = 189;
                        marronOffsets[43] = 193;
                        marronOffsets[44] = 198;
                        marronOffsets[45] = 203;
                        marronOffsets[46] = 207;
                        marronOffsets[47] = 212;
                        marronOffsets[48] = 219;
                        marronOffsets[49] = 224;
                        marronOffsets[50] = 229;
                        marronOffsets[51] = 234;
                        marronOffsets[52] = 238;
                        marronOffsets[53] = 243;
                        marronOffsets[54] = 248;
                        marronOffsets[55] = 253;
                        marronOffsets[56] = 258;
                        marronOffsets[57] = 263;
                        marronOffsets[58] = 269;
                        marronOffsets[59] = 273;
                        marronOffsets[60] = 280;
                        marronOffsets[61] = 288;
                        marronOffsets[62] = 294;
                        marronOffsets[63] = 300;
                        marronOffsets[64] = 304;
                        marronOffsets[65] = 308;
                        marronOffsets[66] = 315;
                        marronOffsets[67] = 320;
                        marronOffsets[68] = 324;
                        marronOffsets[69] = 326;
                        marronOffsets[70] = 330;
                        marronOffsets[71] = 334;
                        marronOffsets[72] = 339;
                        marronOffsets[73] = 343;
                        marronOffsets[74] = 347;
                        marronOffsets[75] = 351;
                        marronOffsets[76] = 355;
                        marronOffsets[77] = 359;
                        marronOffsets[78] = 360;
                        marronOffsets[79] = 361;
                        marronOffsets[80] = 362;
                        marronOffsets[81] = 363;
                        marronOffsets[82] = 364;
                        marronOffsets[83] = 368;
                        marronOffsets[84] = 373;
                        marronOffsets[85] = 379;
                        marronOffsets[86] = 384;
                        marronOffsets[87] = 391;
                        marronOffsets[88] = 395;
                        marronOffsets[89] = 398;
                        marronOffsets[90] = 401;
                        marronOffsets[91] = 405;
                        marronOffsets[92] = 406;
                        marronOffsets[93] = 409;
                        marronOffsets[94] = 414;
                        marronOffsets[95] = 416;
                        marronOffsets[96] = 419;
                        marronOffsets[97] = 422;
                        marronOffsets[98] = 425;
                        marronOffsets[99] = 428;
                        marronOffsets[100] = 430;
                        marronOffsets[101] = 432;
                        // marronFont is built here; marronDarkFont, built next from identical
                        // tables, differs only in its image path.
                        this.marronFont = new BitmapFont("/arial_9_marron-normal_rc.png", marronChars, marronOffsets, 1, 12);
                        char[] marronDarkChars = new char[]{' ', '\u0430', '\u0431', '\u0432', '\u0433', '\u0434', '\u0435', '\u0451',
                                '\u0436', '\u0437', '\u0438', '\u0439', '\u043a', '\u043b', '\u043c', '\u043d',
                                '\u043e', '\u043f', '\u0440', '\u0441', '\u0442', '\u0443', '\u0424', '\u0445',
                                '\u0446', '\u0447', '\u0448', '\u0449', '\u044a', '\u044b', '\u044c', '\u044d',
                                '\u044e', '\u044f', '\u0410', '\u0411', '\u0412', '\u0413', '\u0414', '\u0415',
                                '\u0401', '\u0416', '\u0417', '\u0418', '\u0419', '\u041a', '\u041b', '\u041c',
                                '\u041d', '\u041e', '\u041f', '\u0420', '\u0421', '\u0422', '\u0423', '\u0444',
                                '\u0425', '\u0426', '\u0427', '\u0428', '\u0429', '\u042a', '\u042b', '\u042c',
                                '\u042d', '\u042e', '\u042f', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':',
                                ',', '.', '!', '\u00a1', '\u00bf', '?', '%', '$', '&', '#', '(', ')', '=', '\'', '"',
                                '+', '-', '*', '/', '{', '}', '[', ']'};
                        int[] marronDarkOffsets = new int[102];
                        marronDarkOffsets[1] = 6;
                        marronDarkOffsets[2] = 10;
                        marronDarkOffsets[3] = 14;
                        marronDarkOffsets[4] = 17;
                        marronDarkOffsets[5] = 20;
                        marronDarkOffsets[6] = 24;
                        marronDarkOffsets[7] = 28;
                        marronDarkOffsets[8] = 32;
                        marronDarkOffsets[9] = 37;
                        marronDarkOffsets[10] = 40;
                        marronDarkOffsets[11] = 44;
                        marronDarkOffsets[12] = 48;
                        marronDarkOffsets[13] = 51;
                        marronDarkOffsets[14] = 55;
                        marronDarkOffsets[15] = 60;
                        marronDarkOffsets[16] = 64;
                        marronDarkOffsets[17] = 68;
                        marronDarkOffsets[18] = 72;
                        marronDarkOffsets[19] = 76;
                        marronDarkOffsets[20] = 80;
                        marronDarkOffsets[21] = 83;
                        marronDarkOffsets[22] = 88;
                        marronDarkOffsets[23] = 93;
                        marronDarkOffsets[24] = 97;
                        marronDarkOffsets[25] = 102;
                        marronDarkOffsets[26] = 106;
                        marronDarkOffsets[27] = 111;
                        marronDarkOffsets[28] = 117;
                        marronDarkOffsets[29] = 121;
                        marronDarkOffsets[30] = 126;
                        marronDarkOffsets[31] = 130;
                        marronDarkOffsets[32] = 134;
                        marronDarkOffsets[33] = 140;
                        marronDarkOffsets[34] = 144;
                        marronDarkOffsets[35] = 151;
                        marronDarkOffsets[36] = 155;
                        marronDarkOffsets[37] = 159;
                        marronDarkOffsets[38] = 163;
                        marronDarkOffsets[39] = 170;
                        marronDarkOffsets[40] = 175;
                        marronDarkOffsets[41] = 180;
                        marronDarkOffsets[42] = 189;
                        marronDarkOffsets[43] = 193;
                        marronDarkOffsets[44] = 198;
                        marronDarkOffsets[45] = 203;
                        marronDarkOffsets[46] = 207;
                        marronDarkOffsets[47] = 212;
                        marronDarkOffsets[48] = 219;
                        marronDarkOffsets[49] = 224;
                        marronDarkOffsets[50] = 229;
                        marronDarkOffsets[51] = 234;
                        marronDarkOffsets[52] = 238;
                        marronDarkOffsets[53] = 243;
                        marronDarkOffsets[54] = 248;
                        marronDarkOffsets[55] = 253;
                        marronDarkOffsets[56] = 258;
                        marronDarkOffsets[57] = 263;
                        marronDarkOffsets[58] = 269;
                        marronDarkOffsets[59] = 273;
                        marronDarkOffsets[60] = 280;
                        marronDarkOffsets[61] = 288;
                        marronDarkOffsets[62] = 294;
                        marronDarkOffsets[63] = 300;
                        marronDarkOffsets[64] = 304;
                        marronDarkOffsets[65] = 308;
                        marronDarkOffsets[66] = 315;
                        marronDarkOffsets[67] = 320;
                        marronDarkOffsets[68] = 324;
                        marronDarkOffsets[69] = 326;
                        marronDarkOffsets[70] = 330;
                        marronDarkOffsets[71] = 334;
                        marronDarkOffsets[72] = 339;
                        marronDarkOffsets[73] = 343;
                        marronDarkOffsets[74] = 347;
                        marronDarkOffsets[75] = 351;
                        marronDarkOffsets[76] = 355;
                        marronDarkOffsets[77] = 359;
                        marronDarkOffsets[78] = 360;
                        marronDarkOffsets[79] = 361;
                        marronDarkOffsets[80] = 362;
                        marronDarkOffsets[81] = 363;
                        marronDarkOffsets[82] = 364;
                        marronDarkOffsets[83] = 368;
                        marronDarkOffsets[84] = 373;
                        marronDarkOffsets[85] = 379;
                        marronDarkOffsets[86] = 384;
                        marronDarkOffsets[87] = 391;
                        marronDarkOffsets[88] = 395;
                        marronDarkOffsets[89] = 398;
                        marronDarkOffsets[90] = 401;
                        marronDarkOffsets[91] = 405;
                        marronDarkOffsets[92] = 406;
                        marronDarkOffsets[93] = 409;
                        marronDarkOffsets[94] = 414;
                        marronDarkOffsets[95] = 416;
                        marronDarkOffsets[96] = 419;
                        marronDarkOffsets[97] = 422;
                        marronDarkOffsets[98] = 425;
                        marronDarkOffsets[99] = 428;
                        marronDarkOffsets[100] = 430;
                        marronDarkOffsets[101] = 432;
                        this.marronDarkFont = new BitmapFont("/arial_9_marron-oscuro_rc.png", marronDarkChars, marronDarkOffsets, 1, 12);
                        char[] tahomaRcChars = new char[]{' ', '\u0430', '\u0431', '\u0432', '\u0433', '\u0434', '\u0435', '\u0451',
                                '\u0436', '\u0437', '\u0438', '\u0439', '\u043a', '\u043b', '\u043c', '\u043d',
                                '\u043e', '\u043f', '\u0440', '\u0441', '\u0442', '\u0443', '\u0424', '\u0445',
                                '\u0446', '\u0447', '\u0448', '\u0449', '\u044a', '\u044b', '\u044c', '\u044d',
                                '\u044e', '\u044f', '\u0410', '\u0411', '\u0412', '\u0413', '\u0414', '\u0415',
                                '\u0401', '\u0416', '\u0417', '\u0418', '\u0419', '\u041a', '\u041b', '\u041c',
                                '\u041d', '\u041e', '\u041f', '\u0420', '\u0421', '\u0422', '\u0423', '\u0444',
                                '\u0425', '\u0426', '\u0427', '\u0428', '\u0429', '\u042a', '\u042b', '\u042c',
                                '\u042d', '\u042e', '\u042f', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':',
                                ',', '.', '!', '\u00a1', '\u00bf', '?', '%', '$', '&', '#', '(', ')', '=', '\'', '"',
                                '+', '-', '*', '/', '{', '}', '[', ']'};
                        int[] tahomaRcOffsets = new int[102];
                        tahomaRcOffsets[1] = 8;
                        tahomaRcOffsets[2] = 13;
                        tahomaRcOffsets[3] = 19;
                        tahomaRcOffsets[4] = 24;
                        tahomaRcOffsets[5] = 28;
                        tahomaRcOffsets[6] = 34;
                        tahomaRcOffsets[7] = 40;
                        tahomaRcOffsets[8] = 46;
                        tahomaRcOffsets[9] = 55;
                        tahomaRcOffsets[10] = 59;
                        tahomaRcOffsets[11] = 65;
                        tahomaRcOffsets[12] = 71;
                        tahomaRcOffsets[13] = 77;
                        tahomaRcOffsets[14] = 83;
                        tahomaRcOffsets[15] = 90;
                        tahomaRcOffsets[16] = 96;
                        tahomaRcOffsets[17] = 102;
                        tahomaRcOffsets[18] = 108;
                        tahomaRcOffsets[19] = 114;
                        tahomaRcOffsets[20] = 119;
                        tahomaRcOffsets[21] = 124;
                        tahomaRcOffsets[22] = 129;
                        tahomaRcOffsets[23] = 138;
                        tahomaRcOffsets[24] = 143;
                        tahomaRcOffsets[25] = 149;
                        tahomaRcOffsets[26] = 154;
                        tahomaRcOffsets[27] = 161;
                        tahomaRcOffsets[28] = 169;
                        tahomaRcOffsets[29] = 175;
                        tahomaRcOffsets[30] = 182;
                        tahomaRcOffsets[31] = 187;
                        tahomaRcOffsets[32] = 192;
                        tahomaRcOffsets[33] = 200;
                        tahomaRcOffsets[34] = 206;
                        tahomaRcOffsets[35] = 213;
                        tahomaRcOffsets[36] = 219;
                        tahomaRcOffsets[37] = 225;
                        tahomaRcOffsets[38] = 230;
                        tahomaRcOffsets[39] = 237;
                        tahomaRcOffsets[40] = 243;
                        tahomaRcOffsets[41] = 249;
                        tahomaRcOffsets[42] = 260;
                        tahomaRcOffsets[43] = 265;
                        tahomaRcOffsets[44] = 272;
                        tahomaRcOffsets[45] = 279;
                        tahomaRcOffsets[46] = 285;
                        tahomaRcOffsets[47] = 292;
                        tahomaRcOffsets[48] = 300;
                        tahomaRcOffsets[49] = 307;
                        tahomaRcOffsets[50] = 315;
                        tahomaRcOffsets[51] = 322;
                        tahomaRcOffsets[52] = 328;
                        tahomaRcOffsets[53] = 334;
                        tahomaRcOffsets[54] = 341;
                        tahomaRcOffsets[55] = 347;
                        tahomaRcOffsets[56] = 356;
                        tahomaRcOffsets[57] = 362;
                        tahomaRcOffsets[58] = 369;
                        tahomaRcOffsets[59] = 376;
                        tahomaRcOffsets[60] = 385;
                        tahomaRcOffsets[61] = 395;
                        tahomaRcOffsets[62] = 402;
                        tahomaRcOffsets[63] = 410;
                        tahomaRcOffsets[64] = 416;
                        tahomaRcOffsets[65] = 422;
                        tahomaRcOffsets[66] = 432;
                        tahomaRcOffsets[67] = 438;
                        tahomaRcOffsets[68] = 444;
                        tahomaRcOffsets[69] = 449;
                        tahomaRcOffsets[70] = 455;
                        tahomaRcOffsets[71] = 461;
                        tahomaRcOffsets[72] = 467;
                        tahomaRcOffsets[73] = 473;
                        tahomaRcOffsets[74] = 479;
                        tahomaRcOffsets[75] = 485;
                        tahomaRcOffsets[76] = 491;
                        tahomaRcOffsets[77] = 497;
                        tahomaRcOffsets[78] = 498;
                        tahomaRcOffsets[79] = 500;
                        tahomaRcOffsets[80] = 501;
                        tahomaRcOffsets[81] = 502;
                        tahomaRcOffsets[82] = 503;
                        tahomaRcOffsets[83] = 508;
                        tahomaRcOffsets[84] = 513;
                        tahomaRcOffsets[85] = 524;
                        tahomaRcOffsets[86] = 529;
                        tahomaRcOffsets[87] = 536;
                        tahomaRcOffsets[88] = 543;
                        tahomaRcOffsets[89] = 546;
                        tahomaRcOffsets[90] = 550;
                        tahomaRcOffsets[91] = 556;
                        tahomaRcOffsets[92] = 557;
                        tahomaRcOffsets[93] = 562;
                        tahomaRcOffsets[94] = 569;
                        tahomaRcOffsets[95] = 572;
                        tahomaRcOffsets[96] = 577;
                        tahomaRcOffsets[97] = 581;
                        tahomaRcOffsets[98] = 586;
                        tahomaRcOffsets[99] = 591;
                        tahomaRcOffsets[100] = 594;
                        tahomaRcOffsets[101] = 597;
                        // tahomaRcFont uses the same character table as the marron fonts but its
                        // own offsets and size values.
                        this.tahomaRcFont = new BitmapFont("/tahoma_12_rc.png", tahomaRcChars, tahomaRcOffsets, 1, 16);
                        // Intro background, drawn by both state 2 and state 18.
                        this.introBgImage = Image.createImage("/bg_inicio.png");
                    }
                    catch (Exception exception) {
                    }
                    this.stateChanged = false;
                }
                if (this.introTimer >= 60) break;
                g.setClip(0, 0, 176, 208);
                // Shown on each paint of state 2 until the counter at the end of paint reaches 60
                // and switches to state 18.
                g.drawImage(this.introBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                break;
            }
            // Sound prompt. Setup loads the button, selector and small-box images. While soundOn
            // is true it also builds the music player from a resource, then realizes and
            // prefetches it so that starting it on the main menu does not load it first. Action 0
            // and action 1 both lead to the main menu, with sound on or off.
            case 18: {
                if (this.stateChanged) {
                    System.gc();
                    try {
                        this.buttonsImage = Image.createImage("/botones.png");
                        this.selectorImage = Image.createImage("/selector.png");
                        this.smallFrameImage = Image.createImage("/cuadro_small.png");
                        if (this.soundOn) {
                            this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/mystic.mid"), "audio/midi");
                            // A loop count of -1 makes the player repeat without end.
                            this.player.setLoopCount(-1);
                            this.player.realize();
                            this.player.prefetch();
                        }
                    }
                    catch (Exception exception) {
                    }
                    this.stateChanged = false;
                }
                g.setClip(0, 0, 176, 208);
                g.drawImage(this.introBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // Box top at 104 - height / 3, e.g. 104 - 20 = 84 for a 60-pixel box, with the
                // message centred at y 104.
                MainCanvas.drawImageAtY(g, this.smallFrameImage, 104 - this.smallFrameImage.getHeight() / 3);
                this.tahomaRcFont.drawCenteredText(g, Strings.messages[1][0], 104);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 176 - ScreenLayout.gridOffsets[1], 208 - this.buttonsImage.getHeight(), 2, ScreenLayout.gridOffsets, true);
                break;
            }
            // Stored-reading screen. Its setup reloads the photo frame, lower panel and text box,
            // because the path from the play menu can reach here without passing the camera screen
            // that loads them. Any action then loads the saved flags and opens the carousel.
            case 19: {
                if (this.stateChanged) {
                    try {
                        this.resultImage = Image.createImage("/mano_resultado.png");
                        this.frameImage = Image.createImage("/marco_foto.png");
                        this.cameraBgImage = Image.createImage("/fondo_camara.png");
                        this.bigFrameImage = Image.createImage("/cuadro_big.png");
                    }
                    catch (Exception exception) {
                    }
                    this.stateChanged = false;
                }
                MainCanvas.drawSpriteColumn(g, this.menuBgImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.resultImage, ScreenLayout.resultImagePosition[0], ScreenLayout.resultImagePosition[1], 1, 0);
                MainCanvas.drawSpriteColumn(g, this.frameImage, 0, 0, 1, 0);
                MainCanvas.drawSpriteColumn(g, this.cameraBgImage, 0, 146, 1, 0);
                MainCanvas.drawImageAtY(g, this.bigFrameImage, 151);
                // Joined with a newline between the two messages; drawParagraph is given the box
                // width minus 18 as its width.
                this.marronFont.drawParagraph(g, new StringBuffer(Strings.messages[10][0]).append("\n").append(Strings.messages[11][0]).toString(), ScreenLayout.spriteOriginA[0] + 5, 151, this.bigFrameImage.getWidth() - 18);
                MainCanvas.drawSpriteFrame(g, this.buttonsImage, 0, 208 - this.buttonsImage.getHeight(), 0, ScreenLayout.gridOffsets, true);
                break;
            }
            default:
                break;
        }
        // Counter updates after drawing. Each counter advances once per paint of its state, so
        // every timing here is counted in paints, and run() asks for one paint every 20 ms.
        if (this.state == 1) {
            ++this.logoTimer;
        }
        if (this.state == 2) {
            ++this.introTimer;
        }
        // The test itself is not tied to state 2, but only state 2 increments introTimer, so the
        // switch to state 18 happens from there after 60 paints; the reset means a later visit
        // would count from 0 again.
        if (this.introTimer >= 60) {
            this.introTimer = 0;
            this.state = 18;
            this.stateChanged = true;
        }
        // Bounce: animFrame runs 0, 1, ... 5, then 4, ... 0, then up again, because the direction
        // flips when a step lands on 5 or 0.
        if (this.state == 11 || this.state == 13 || this.state == 16 || this.state == 10) {
            this.animFrame = this.animForward ? (short)(this.animFrame + 1) : (short)(this.animFrame - 1);
            if (this.animFrame == 5) {
                this.animForward = false;
            }
            if (this.animFrame == 0) {
                this.animForward = true;
            }
        }
        // In the placing stages the description pages cycle. With 25 lines at 10 per page the last
        // page is 25 / 10 = 2, so the page goes 0, 1, 2, 0, changing every 100 paints.
        if (this.state == 6 || this.state == 8 || this.state == 9 || this.state == 7) {
            ++this.frameTimer;
            ++this.cursorTimer;
            if (this.frameTimer >= 100) {
                this.frameTimer = 0;
                ++this.marronFont.page;
                if (this.marronFont.page > this.marronFont.lineCount / this.marronFont.linesPerPage) {
                    this.marronFont.page = 0;
                }
            }
            // Keeps cursorTimer in 0 to 19 for the two-frame cursor blink.
            if (this.cursorTimer >= 20) {
                this.cursorTimer = 0;
            }
        }
    }

    /**
     * Draws one selector arrow and resets the clip. index chooses the spot: 0 and 1 above and
     * below the box at anchorPoint[0], 2 and 3 above and below the box at anchorPoint[1], 4 and 5
     * the two carousel arrows from selectorAltImage, and 6 the scroll mark. offset moves the arrow
     * along y for indices 0 to 3 and 6, and along x for 4 and 5.
     */
    private void drawSelector(Graphics g, int offset, int index) {
        switch (index) {
            case 0: {
                // x is 88 minus half of rowOffsets[1], so with rowOffsets[1] = 20 the arrow is
                // drawn from x 78. The upper arrow sits 20 pixels above the box, and the lower one
                // 10 pixels below its bottom edge.
                MainCanvas.drawSpriteFrame(g, this.selectorImage, 88 - ScreenLayout.rowOffsets[1] / 2, ScreenLayout.anchorPoint[0] - 20 + offset, 0, ScreenLayout.rowOffsets, true);
                break;
            }
            case 1: {
                MainCanvas.drawSpriteFrame(g, this.selectorImage, 88 - ScreenLayout.rowOffsets[1] / 2, ScreenLayout.anchorPoint[0] + this.boxImage.getHeight() + 10 + offset, 1, ScreenLayout.rowOffsets, true);
                break;
            }
            case 2: {
                MainCanvas.drawSpriteFrame(g, this.selectorImage, 88 - ScreenLayout.rowOffsets[1] / 2, ScreenLayout.anchorPoint[1] - 20 + offset, 0, ScreenLayout.rowOffsets, true);
                break;
            }
            case 3: {
                MainCanvas.drawSpriteFrame(g, this.selectorImage, 88 - ScreenLayout.rowOffsets[1] / 2, ScreenLayout.anchorPoint[1] + this.boxImage.getHeight() + 10 + offset, 1, ScreenLayout.rowOffsets, true);
                break;
            }
            case 4: {
                // Arrow 4 uses frame 0 at anchorAlt and arrow 5 uses frame 1 at anchorAltRight.
                // selectorAltImage is loaded only in state 10's setup, so these two indices are
                // used only from that screen.
                MainCanvas.drawSpriteFrame(g, this.selectorAltImage, ScreenLayout.anchorAlt[0] + offset, ScreenLayout.anchorAlt[1], 0, ScreenLayout.tickOffsets, true);
                break;
            }
            case 5: {
                MainCanvas.drawSpriteFrame(g, this.selectorAltImage, ScreenLayout.anchorAltRight[0] + offset, ScreenLayout.anchorAltRight[1], 1, ScreenLayout.tickOffsets, true);
                break;
            }
            case 6: {
                // Index 6 reuses the lower-arrow frame, placed at the scroll-mark y.
                MainCanvas.drawSpriteFrame(g, this.selectorImage, 88 - ScreenLayout.rowOffsets[1] / 2, ScreenLayout.scrollMarkPosition[1] + offset, 1, ScreenLayout.rowOffsets, true);
            }
        }
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Squares a coordinate difference for the distance in drawTrail. The int result overflows only
     * for differences above 46340, far outside any screen coordinate.
     */
    private static int square(int n) {
        return n * n;
    }

    // Sorts the six points, links each one to its nearest later point and draws the joined trail three pixels wide.
    // The first call after a stage starts also adds the trail's extent to that stage's score.
    private void drawTrail(Graphics g, int[][] points, boolean sortVertically) {
        // min = 0 marks "no candidate yet" in the nearest-point search below; minPos keeps the
        // index of the best candidate so far.
        int min = 0;
        int minPos = 0;
        int[][] sorted = new int[6][2];
        int[] temp = null;
        // Sort axis: states 6 and 9 sort by y, and states 7 and 8 sort by x whatever the flag.
        // State 17 uses the flag, with true meaning y. The chosen axis also matches the extent
        // that the score below measures.
        if (this.state != 6 && this.state != 9 && (this.state != 17 || !sortVertically)) {
            // Bubble sort over the row references, ascending. Rows are swapped only when strictly
            // greater, so equal coordinates keep their order. The caller's array itself is
            // reordered: x values 50, 20, 40 become 20, 40, 50 in the field.
            for (int i = 0; i <= points.length - 2; ++i) {
                for (int j = 0; j <= points.length - i - 2; ++j) {
                    if (points[j][0] <= points[j + 1][0]) continue;
                    temp = points[j];
                    points[j] = points[j + 1];
                    points[j + 1] = temp;
                }
            }
        } else {
            for (int i = 0; i <= points.length - 2; ++i) {
                for (int j = 0; j <= points.length - i - 2; ++j) {
                    if (points[j][1] <= points[j + 1][1]) continue;
                    temp = points[j];
                    points[j] = points[j + 1];
                    points[j + 1] = temp;
                }
            }
        }
        // The trail always starts at the first point in sorted order.
        sorted[0][0] = points[0][0];
        sorted[0][1] = points[0][1];
        for (int i = 0; i < 5; ++i) {
            int j;
            // sorted[i + 1] is the nearest of the points after i, measured from points[i] rather
            // than from the previously chosen point. With (0,0), (10,30), (12,0), the distances
            // from (0,0) are 31 and 12, so (12,0) is chosen. Distances are truncated, e.g. 1 and 1
            // apart gives 1. A distance of 0 leaves min at 0, which counts as "none yet", so the
            // next candidate replaces it.
            for (j = i + 1; j < 6; ++j) {
                int dist = (int)Math.sqrt(MainCanvas.square(points[i][0] - points[j][0]) + MainCanvas.square(points[i][1] - points[j][1]));
                if (dist >= min && min != 0) continue;
                min = dist;
                minPos = j;
            }
            sorted[i + 1][0] = points[minPos][0];
            sorted[i + 1][1] = points[minPos][1];
            // Reset so the next i starts without a candidate.
            min = 0;
        }
        // The sum telescopes to the last sorted value minus the first. For y values 40, 45, 60,
        // 70, 80, 95 it adds 5 + 15 + 10 + 10 + 15 = 55, which is 95 - 40, into scores[state - 6].
        if (this.scoresPending) {
            if (this.state == 6 || this.state == 9) {
                for (int i = 0; i <= points.length - 2; ++i) {
                    this.scores[this.state - 6] = this.scores[this.state - 6] + (points[i + 1][1] - points[i][1]);
                }
            } else if (this.state != 17) {
                for (int i = 0; i <= points.length - 2; ++i) {
                    this.scores[this.state - 6] = this.scores[this.state - 6] + (points[i + 1][0] - points[i][0]);
                }
            }
            this.scoresPending = false;
        }
        // Nine copies of each segment, shifted by -1, 0 and +1 in x and in y, fill a band around
        // the segment.
        for (int i = 0; i < 5; ++i) {
            g.drawLine(sorted[i][0] + 1, sorted[i][1] - 1, sorted[i + 1][0] + 1, sorted[i + 1][1] - 1);
            g.drawLine(sorted[i][0] + 1, sorted[i][1], sorted[i + 1][0] + 1, sorted[i + 1][1]);
            g.drawLine(sorted[i][0] + 1, sorted[i][1] + 1, sorted[i + 1][0] + 1, sorted[i + 1][1] + 1);
            g.drawLine(sorted[i][0], sorted[i][1] - 1, sorted[i + 1][0], sorted[i + 1][1] - 1);
            g.drawLine(sorted[i][0], sorted[i][1], sorted[i + 1][0], sorted[i + 1][1]);
            g.drawLine(sorted[i][0], sorted[i][1] + 1, sorted[i + 1][0], sorted[i + 1][1] + 1);
            g.drawLine(sorted[i][0] - 1, sorted[i][1] - 1, sorted[i + 1][0] - 1, sorted[i + 1][1] - 1);
            g.drawLine(sorted[i][0] - 1, sorted[i][1], sorted[i + 1][0] - 1, sorted[i + 1][1]);
            g.drawLine(sorted[i][0] - 1, sorted[i][1] + 1, sorted[i + 1][0] - 1, sorted[i + 1][1] + 1);
        }
    }

    /**
     * Fills the 3 by 3 square centred on the point: (10, 20) covers x 9 to 11 and y 19 to 21.
     */
    private static void drawDot(Graphics g, int[] pt) {
        g.fillRect(pt[0] - 1, pt[1] - 1, 3, 3);
    }

    /**
     * Centres the image horizontally on x 88, the middle of the 176-pixel width; y is its top
     * edge.
     */
    private static void drawImageAtY(Graphics g, Image img, int y) {
        g.drawImage(img, 88 - img.getWidth() / 2, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Centres the image on (88, 104), the middle of the 176 by 208 area.
     */
    private static void drawImageCentered(Graphics g, Image img) {
        g.drawImage(img, 88 - img.getWidth() / 2, 104 - img.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Draws one frame of a horizontal strip whose frames start at the x values in frameOffsets.
     * The frame's width is the gap to the next offset, or the rest of the image for the last
     * entry. The image is shifted left by the frame's offset and clipped to that width. With
     * offsets {0, 30, 60} on a 90-pixel strip, frame 1 is 30 wide and drawn at x - 30. The clip
     * stays set afterwards.
     */
    private static void drawSpriteFrame(Graphics g, Image img, int x, int y, int frameIdx, int[] frameOffsets, boolean setClip) {
        int frameWidth = frameIdx >= frameOffsets.length - 1 ? img.getWidth() - frameOffsets[frameIdx] : frameOffsets[frameIdx + 1] - frameOffsets[frameIdx];
        if (setClip) {
            g.setClip(x, y, frameWidth, img.getHeight());
        }
        g.drawImage(img, x - frameOffsets[frameIdx], y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Repaint loop: requests a paint, sleeps 20 ms and repeats indefinitely; any exception only
     * skips to the next round. repaint only schedules a paint on the display thread, so paints
     * come no more often than about every 20 ms.
     */
    public final void run() {
        do {
            try {
                this.repaint();
                Thread.sleep(20L);
            }
            catch (Exception exception) {
            }
        } while (true);
    }

    /**
     * Draws one column of an image split into equal-width columns, clipped to that column. Every
     * call here passes 1 column and frame 0, which draws the whole image at (x, y) and leaves the
     * clip at its bounds.
     */
    private static void drawSpriteColumn(Graphics g, Image img, int x, int y, int columns, int frame) {
        g.setClip(x, y, img.getWidth() / columns, img.getHeight());
        g.drawImage(img, x - img.getWidth() * frame / columns, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Maps raw key codes to actions for handleKey; Math.abs folds negative codes onto the same
     * cases. Key 1 gives action 4 (up), 2 gives 5 (down), 3 gives 2 (left), 4 gives 3 (right), 5
     * and 6 give 0, and 7 gives 1. All other codes are ignored.
     */
    public final void keyPressed(int key) {
        switch (Math.abs(key)) {
            case 1: {
                this.handleKey((byte)4);
                break;
            }
            case 2: {
                this.handleKey((byte)5);
                break;
            }
            case 3: {
                this.handleKey((byte)2);
                break;
            }
            case 4: {
                this.handleKey((byte)3);
                break;
            }
            case 6: 
            case 5: {
                this.handleKey((byte)0);
                break;
            }
            case 7: {
                this.handleKey((byte)1);
            }
        }
    }

    /**
     * Clears the held-direction flag for the codes keyPressed maps to directions: 4 clears right,
     * 3 left, 2 down and 1 up. This happens in any state, so a key released after a state change
     * still leaves no flag set.
     */
    public final void keyReleased(int key) {
        switch (Math.abs(key)) {
            case 4: {
                this.moveRight = false;
                break;
            }
            case 3: {
                this.moveLeft = false;
                break;
            }
            case 2: {
                this.moveDown = false;
                break;
            }
            case 1: {
                this.moveUp = false;
            }
        }
    }

    /**
     * Fills the screen with a solid background colour, then draws one quarter of the logo strip.
     * The clip is one frame wide, and the image is shifted left by frameIndex quarters, e.g. frame
     * 2 of a 400-pixel strip is drawn at x - 200.
     */
    private void drawLogoSlide(Graphics g, int x, int y, int frameIndex) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0x99CC00);
        g.fillRect(0, 0, 176, 208);
        g.setClip(x, y, this.logoImage.getWidth() / 4, this.logoImage.getHeight());
        g.drawImage(this.logoImage, x - this.logoImage.getWidth() * frameIndex / 4, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Applies one action to the current state. Action 0 confirms and action 1 goes back or cancels
     * in most states; 2 to 5 are left, right, up and down. In the placing stages, 0 places a point
     * or advances the result steps, 1 retries, skips ahead or leaves, and the directions set the
     * movement flags that paint applies.
     */
    private void handleKey(byte action) {
        switch (this.state) {
            case 9: {
                // Stage 9, the last stage. Points are stored until six exist. Once the result has
                // been shown, action 0 sets stage4Above by comparing scores[3] with
                // lengthThresholds[3] and moves to the summary in state 17.
                if (action == 0) {
                    if (this.pointCount < 6) {
                        this.pointsD[this.pointCount][0] = this.cursorX;
                        this.pointsD[this.pointCount][1] = this.cursorY;
                        ++this.pointCount;
                    }
                    // Advancing resets the shared counters and handshake flags and sets
                    // stateChanged so state 17's setup runs.
                    if (this.messageShown) {
                        if (this.scores[3] > ScreenLayout.lengthThresholds[3]) {
                            this.stage4Above = true;
                        } else {
                            this.stage4Above = false;
                        }
                        this.stage4Confirmed = true;
                        this.stateChanged = true;
                        this.state = 17;
                        this.frameTimer = 0;
                        this.marronFont.page = 0;
                        this.pointCount = 0;
                        this.messageShown = false;
                        this.allPointsPlaced = false;
                        this.showingResult = false;
                    }
                    // Happens only after paint has seen six points. The press that stores the
                    // sixth point does not find allPointsPlaced set here, so showing the result
                    // takes one more press.
                    if (!this.allPointsPlaced) break;
                    this.showingResult = true;
                    break;
                }
                // Back in a stage has three outcomes. After the result was shown, it records the
                // outcome as not confirmed and moves on. With six points placed, it clears them
                // for a fresh try in the same stage. Otherwise it returns to the play menu. The
                // counters and scoresPending are reset first in every case.
                if (action == 1) {
                    this.frameTimer = 0;
                    this.marronFont.page = 0;
                    this.pointCount = 0;
                    this.showingResult = false;
                    this.scoresPending = true;
                    if (this.messageShown) {
                        if (this.scores[3] > ScreenLayout.lengthThresholds[3]) {
                            this.stage4Above = true;
                        } else {
                            this.stage4Above = false;
                        }
                        this.stage4Confirmed = false;
                        this.stateChanged = true;
                        this.messageShown = false;
                        this.allPointsPlaced = false;
                        this.state = 17;
                        break;
                    }
                    // The score is zeroed before a retry or before leaving, so the next drawTrail
                    // call starts from 0.
                    this.scores[3] = 0;
                    if (this.allPointsPlaced) {
                        this.allPointsPlaced = false;
                        break;
                    }
                    this.allPointsPlaced = false;
                    // Goes to the play menu without stateChanged, so state 16 keeps the box image
                    // it loaded earlier.
                    this.state = 16;
                    break;
                }
                // Direction actions only set flags; keyReleased clears them, and paint moves the
                // cursor while they are set.
                if (action == 3) {
                    this.moveRight = true;
                    break;
                }
                if (action == 2) {
                    this.moveLeft = true;
                    break;
                }
                if (action == 4) {
                    this.moveUp = true;
                    break;
                }
                if (action != 5) break;
                this.moveDown = true;
                break;
            }
            // Stage 8 is handled like stage 9, using pointsC, scores[2] and the stage-3 flags; it
            // moves on to stage 9 with scoresPending set for that stage's score.
            case 8: {
                if (action == 0) {
                    if (this.pointCount < 6) {
                        this.pointsC[this.pointCount][0] = this.cursorX;
                        this.pointsC[this.pointCount][1] = this.cursorY;
                        ++this.pointCount;
                    }
                    if (this.messageShown) {
                        if (this.scores[2] > ScreenLayout.lengthThresholds[2]) {
                            this.stage3Above = true;
                        } else {
                            this.stage3Above = false;
                        }
                        this.stage3Confirmed = true;
                        this.stateChanged = true;
                        this.state = 9;
                        this.frameTimer = 0;
                        this.marronFont.page = 0;
                        this.pointCount = 0;
                        this.messageShown = false;
                        this.scoresPending = true;
                        this.allPointsPlaced = false;
                        this.showingResult = false;
                    }
                    if (!this.allPointsPlaced) break;
                    this.showingResult = true;
                    break;
                }
                if (action == 1) {
                    this.frameTimer = 0;
                    this.marronFont.page = 0;
                    this.pointCount = 0;
                    this.scoresPending = true;
                    this.showingResult = false;
                    if (this.messageShown) {
                        if (this.scores[2] > ScreenLayout.lengthThresholds[2]) {
                            this.stage3Above = true;
                        } else {
                            this.stage3Above = false;
                        }
                        this.stage3Confirmed = false;
                        this.stateChanged = true;
                        this.messageShown = false;
                        this.allPointsPlaced = false;
                        this.state = 9;
                        break;
                    }
                    this.scores[2] = 0;
                    if (this.allPointsPlaced) {
                        this.allPointsPlaced = false;
                        break;
                    }
                    this.allPointsPlaced = false;
                    this.state = 16;
                    break;
                }
                if (action == 3) {
                    this.moveRight = true;
                    break;
                }
                if (action == 2) {
                    this.moveLeft = true;
                    break;
                }
                if (action == 4) {
                    this.moveUp = true;
                    break;
                }
                if (action != 5) break;
                this.moveDown = true;
                break;
            }
            // Stage 7 is handled the same way with pointsB, but its outcome is a position class
            // rather than a threshold test.
            case 7: {
                if (action == 0) {
                    if (this.pointCount < 6) {
                        this.pointsB[this.pointCount][0] = this.cursorX;
                        this.pointsB[this.pointCount][1] = this.cursorY;
                        ++this.pointCount;
                    }
                    if (this.messageShown) {
                        // Paint has sorted pointsB by x, so pointsB[0] is the leftmost point, and
                        // it is compared with the x of two limits. At or left of stage2LeftLimit
                        // gives 0, at or right of stage2RightLimit gives 2, and between gives 1.
                        // With limits 60 and 100, a leftmost x of 80 gives 1.
                        if (this.pointsB[0][0] <= ScreenLayout.stage2LeftLimit[0]) {
                            this.stage2Result = 0;
                        } else if (this.pointsB[0][0] >= ScreenLayout.stage2RightLimit[0]) {
                            this.stage2Result = 2;
                        } else {
                            this.stage2Result = 1;
                        }
                        this.stage2Confirmed = true;
                        this.stateChanged = true;
                        this.state = 8;
                        this.frameTimer = 0;
                        this.marronFont.page = 0;
                        this.pointCount = 0;
                        this.messageShown = false;
                        this.scoresPending = true;
                        this.allPointsPlaced = false;
                        this.showingResult = false;
                    }
                    if (!this.allPointsPlaced) break;
                    this.showingResult = true;
                    break;
                }
                if (action == 1) {
                    this.frameTimer = 0;
                    this.marronFont.page = 0;
                    this.pointCount = 0;
                    this.scoresPending = true;
                    this.showingResult = false;
                    // Stage 7 zeroes its score before checking messageShown. When skipping ahead
                    // after the result, it leaves stage2Result as last set.
                    this.scores[1] = 0;
                    if (this.messageShown) {
                        this.stage2Confirmed = false;
                        this.stateChanged = true;
                        this.messageShown = false;
                        this.allPointsPlaced = false;
                        this.state = 8;
                        break;
                    }
                    if (this.allPointsPlaced) {
                        this.allPointsPlaced = false;
                        break;
                    }
                    this.allPointsPlaced = false;
                    this.state = 16;
                    break;
                }
                if (action == 3) {
                    this.moveRight = true;
                    break;
                }
                if (action == 2) {
                    this.moveLeft = true;
                    break;
                }
                if (action == 4) {
                    this.moveUp = true;
                    break;
                }
                if (action != 5) break;
                this.moveDown = true;
                break;
            }
            // Stage 6 is handled the same way with pointsA, scores[0] and the stage-1 flags,
            // moving on to stage 7.
            case 6: {
                if (action == 0) {
                    if (this.pointCount < 6) {
                        this.pointsA[this.pointCount][0] = this.cursorX;
                        this.pointsA[this.pointCount][1] = this.cursorY;
                        ++this.pointCount;
                    }
                    if (this.messageShown) {
                        if (this.scores[0] > ScreenLayout.lengthThresholds[0]) {
                            this.stage1Above = true;
                        } else {
                            this.stage1Above = false;
                        }
                        this.stage1Confirmed = true;
                        this.stateChanged = true;
                        this.state = 7;
                        this.frameTimer = 0;
                        this.marronFont.page = 0;
                        this.pointCount = 0;
                        this.messageShown = false;
                        this.scoresPending = true;
                        this.allPointsPlaced = false;
                        this.showingResult = false;
                    }
                    if (!this.allPointsPlaced) break;
                    this.showingResult = true;
                    break;
                }
                if (action == 1) {
                    this.frameTimer = 0;
                    this.marronFont.page = 0;
                    this.pointCount = 0;
                    this.scoresPending = true;
                    this.showingResult = false;
                    if (this.messageShown) {
                        if (this.scores[0] > ScreenLayout.lengthThresholds[0]) {
                            this.stage1Above = true;
                        } else {
                            this.stage1Above = false;
                        }
                        this.stage1Confirmed = false;
                        this.stateChanged = true;
                        this.messageShown = false;
                        this.allPointsPlaced = false;
                        this.state = 7;
                        break;
                    }
                    this.scores[0] = 0;
                    if (this.allPointsPlaced) {
                        this.allPointsPlaced = false;
                        break;
                    }
                    this.allPointsPlaced = false;
                    this.state = 16;
                    break;
                }
                if (action == 3) {
                    this.moveRight = true;
                    break;
                }
                if (action == 2) {
                    this.moveLeft = true;
                    break;
                }
                if (action == 4) {
                    this.moveUp = true;
                    break;
                }
                if (action != 5) break;
                this.moveDown = true;
                break;
            }
            // Both actions leave the info page for the options screen.
            case 5: {
                if (action == 0) {
                    this.state = 13;
                    break;
                }
                if (action != 1) break;
                this.state = 13;
                break;
            }
            // Text page: actions 0 and 1 return to options. Up and down step marronFont.page and
            // undo any step that goes outside 0 .. lineCount / linesPerPage.
            case 4: {
                if (action == 0) {
                    this.state = 13;
                    break;
                }
                if (action == 1) {
                    this.state = 13;
                    break;
                }
                // Step and undo: from page 0, up makes -1, which is put back to 0. With 25 lines
                // at 10 per page, down from page 2 makes 3, which is above 2 and is put back.
                if (action == 4) {
                    --this.marronFont.page;
                    if (this.marronFont.page >= 0) break;
                    ++this.marronFont.page;
                    break;
                }
                if (action != 5) break;
                ++this.marronFont.page;
                if (this.marronFont.page <= this.marronFont.lineCount / this.marronFont.linesPerPage) break;
                --this.marronFont.page;
                break;
            }
            // Stored reading: any action builds a record from the current flags, lets SaveRecord
            // load the stored values, copies data[0] to data[7] back into the flags, and opens the
            // carousel with setup. The indices follow the constructor's argument order, which
            // state 10's save uses too, so the two must change together.
            case 19: {
                this.record = new SaveRecord(this.stage1Above ? 1 : 0, this.stage1Confirmed ? 1 : 0, this.stage2Result, this.stage2Confirmed ? 1 : 0, this.stage3Above ? 1 : 0, this.stage3Confirmed ? 1 : 0, this.stage4Above ? 1 : 0, this.stage4Confirmed ? 1 : 0);
                this.record.loadFromRecordStore();
                if (this.record.data[0] == 1) {
                    this.stage1Above = true;
                } else {
                    this.stage1Above = false;
                }
                if (this.record.data[1] == 1) {
                    this.stage1Confirmed = true;
                } else {
                    this.stage1Confirmed = false;
                }
                // Copied as-is, so the stored value must be 0, 1 or 2 for the reading lookup in
                // state 10.
                this.stage2Result = this.record.data[2];
                if (this.record.data[3] == 1) {
                    this.stage2Confirmed = true;
                } else {
                    this.stage2Confirmed = false;
                }
                if (this.record.data[4] == 1) {
                    this.stage3Above = true;
                } else {
                    this.stage3Above = false;
                }
                if (this.record.data[5] == 1) {
                    this.stage3Confirmed = true;
                } else {
                    this.stage3Confirmed = false;
                }
                if (this.record.data[6] == 1) {
                    this.stage4Above = true;
                } else {
                    this.stage4Above = false;
                }
                if (this.record.data[7] == 1) {
                    this.stage4Confirmed = true;
                } else {
                    this.stage4Confirmed = false;
                }
                this.stateChanged = true;
                this.state = 10;
                break;
            }
            // Camera: action 0 takes a snapshot on a separate thread; action 1 closes the camera
            // and returns to the play menu.
            case 3: {
                if (action == 0) {
                    // getSnapshot can block, so it runs off the key-event thread. The worker sets
                    // state 12 only after the image decodes; any exception is dropped, which
                    // leaves state 3.
                    this.workerThread = new Thread(){

                        public final void run() {
                            try {
                                // Asks for a JPEG at 176 by 220, the video size set in setup.
                                MainCanvas.this.snapshotBytes = MainCanvas.this.videoControl.getSnapshot("encoding=jpeg&width=176&height=220");
                                MainCanvas.this.snapshotImage = Image.createImage(MainCanvas.this.snapshotBytes, 0, MainCanvas.this.snapshotBytes.length);
                                // Both fields are written from the worker thread; the next paint
                                // on the display thread picks up state 12 and its setup flag.
                                MainCanvas.this.stateChanged = true;
                                MainCanvas.this.state = 12;
                            }
                            catch (Exception exception) {
                            }
                        }
                    };
                    this.workerThread.start();
                    break;
                }
                if (action == 1) {
                    try {
                        // Closing releases the camera. videoStarted = false makes the next camera
                        // entry build a new player, and restartCamera makes that entry start it
                        // again after setup.
                        this.videoControl.setVisible(false);
                        this.capturePlayer.stop();
                        this.capturePlayer.close();
                    }
                    catch (Exception e) {
                    }
                    this.restartCamera = true;
                    this.stateChanged = true;
                    this.videoStarted = false;
                    this.state = 16;
                    break;
                }
                break;
            }
            case 10: {
                // Three cases. After the stored-reading path, 0 simply returns to the main menu.
                // With the confirmation box up, 0 saves the eight flags through SaveRecord and
                // returns. Otherwise 0 opens the box.
                if (action == 0) {
                    if (this.savedReadingShown) {
                        this.savedReadingShown = false;
                        this.confirmPending = false;
                        this.state = 11;
                        break;
                    }
                    if (this.confirmPending) {
                        this.confirmPending = false;
                        this.record = new SaveRecord(this.stage1Above ? 1 : 0, this.stage1Confirmed ? 1 : 0, this.stage2Result, this.stage2Confirmed ? 1 : 0, this.stage3Above ? 1 : 0, this.stage3Confirmed ? 1 : 0, this.stage4Above ? 1 : 0, this.stage4Confirmed ? 1 : 0);
                        this.record.saveToRecordStore();
                        this.state = 11;
                        break;
                    }
                    this.confirmPending = true;
                    break;
                }
                // Back returns to the screen that led here, state 19 or state 17. With the
                // confirmation box up, it closes the box and goes to the main menu instead. Action
                // 1 matches none of the later tests, so handling ends here.
                if (action == 1) {
                    if (this.savedReadingShown) {
                        this.state = 19;
                    } else {
                        this.state = 17;
                    }
                    if (this.confirmPending) {
                        this.confirmPending = false;
                        this.savedReadingShown = false;
                        this.state = 11;
                        break;
                    }
                }
                // Left and right move between categories with clamping, not wrapping, and restart
                // the text at page 0. At index 0, left makes -1, which is put back to 0.
                if (action == 3) {
                    this.marronFont.page = 0;
                    ++this.carouselIndex;
                    if (this.carouselIndex < Strings.categories.length) break;
                    --this.carouselIndex;
                    break;
                }
                if (action == 2) {
                    this.marronFont.page = 0;
                    --this.carouselIndex;
                    if (this.carouselIndex >= 0) break;
                    ++this.carouselIndex;
                    break;
                }
                if (action == 4) {
                    --this.marronFont.page;
                    if (this.marronFont.page >= 0) break;
                    ++this.marronFont.page;
                    break;
                }
                if (action != 5) break;
                ++this.marronFont.page;
                // The upper bound needs linesPerPage, so the check runs only when linesPerPage is
                // non-zero; a step past lineCount / linesPerPage is undone.
                if (this.marronFont.linesPerPage == 0 || this.marronFont.page <= this.marronFont.lineCount / this.marronFont.linesPerPage) break;
                --this.marronFont.page;
                break;
            }
            // The answer sets soundOn and opens the main menu with setup, where the music starts
            // only if soundOn is true.
            case 18: {
                if (action == 0) {
                    this.stateChanged = true;
                    this.soundOn = true;
                    this.state = 11;
                    break;
                }
                if (action != 1) break;
                this.stateChanged = true;
                this.soundOn = false;
                this.state = 11;
                break;
            }
            // Any action moves from the trail summary to the carousel with setup.
            case 17: {
                this.stateChanged = true;
                this.state = 10;
                break;
            }
            case 16: {
                // Camera entry. The first time, stateChanged runs setup to build the capture
                // player. Once a player exists, restartCamera restarts it instead and the black
                // setup fill is skipped.
                if (action == 0) {
                    if (this.playSelection == 0) {
                        if (!this.videoStarted) {
                            this.stateChanged = true;
                            this.videoStarted = true;
                        } else {
                            this.stateChanged = false;
                            this.restartCamera = true;
                        }
                        this.state = 3;
                        break;
                    }
                    // Stored-reading entry: sets savedReadingShown so the carousel later returns
                    // to state 19 and skips the save prompt, and starts the carousel at category
                    // 0, page 0.
                    if (this.playSelection != 1) break;
                    this.stateChanged = true;
                    this.savedReadingShown = true;
                    this.marronFont.page = 0;
                    this.carouselIndex = 0;
                    this.state = 19;
                    break;
                }
                if (action == 1) {
                    this.state = 11;
                    break;
                }
                // Starts a downward slide unless one is already running; the selection wraps from
                // 1 to 0 across the two items, and paint draws the slide.
                if (action == 5) {
                    if (this.scrollingNext || this.scrollingPrev) break;
                    this.scrollingNext = true;
                    this.scrollOffsetNext = 0;
                    this.scrollOffsetPrev = 0;
                    if (this.playSelection == 1) {
                        this.playSelection = 0;
                        break;
                    }
                    ++this.playSelection;
                    break;
                }
                if (action != 4 || this.scrollingNext || this.scrollingPrev) break;
                this.scrollingPrev = true;
                this.scrollOffsetNext = 0;
                this.scrollOffsetPrev = 0;
                if (this.playSelection == 0) {
                    this.playSelection = 1;
                    break;
                }
                --this.playSelection;
                break;
            }
            // Options: on item 0, action 0 enters edit mode, and a second action 0 leaves it and
            // flips soundOn. Items 1 and 2 open states 4 and 5 with the arrow bounce restarted
            // from 0.
            case 13: {
                if (action == 0) {
                    if (this.optionSelection == 0) {
                        if (!this.optionEditing) {
                            this.optionEditing = true;
                            break;
                        }
                        this.optionEditing = false;
                        if (this.soundOn) {
                            this.soundOn = false;
                            break;
                        }
                        this.soundOn = true;
                        break;
                    }
                    if (this.optionSelection == 1) {
                        this.animFrame = 0;
                        this.animForward = true;
                        this.state = 4;
                        break;
                    }
                    if (this.optionSelection != 2) break;
                    this.animFrame = 0;
                    this.animForward = true;
                    this.state = 5;
                    break;
                }
                if (action == 1) {
                    if (this.optionEditing) {
                        this.optionEditing = false;
                        break;
                    }
                    this.animFrame = 0;
                    this.animForward = true;
                    this.state = 11;
                    break;
                }
                // While editing, down and up both toggle sound: turning it off stops the player
                // and turning it on starts it. Player.stop pauses at the current media time, so
                // the next start resumes from there. realize and prefetch on a player that is
                // already prefetched return at once.
                if (action == 5) {
                    if (this.scrollingNext || this.scrollingPrev) break;
                    if (this.optionEditing) {
                        if (this.soundOn) {
                            this.soundOn = false;
                            try {
                                this.player.stop();
                                this.player.realize();
                                this.player.prefetch();
                            }
                            catch (Exception exception) {
                            }
                            break;
                        }
                        this.soundOn = true;
                        try {
                            this.player.start();
                        }
                        catch (Exception exception) {
                        }
                        break;
                    }
                    // When not editing, this starts the same slide as in the menus, wrapping from
                    // 2 to 0 across the three items.
                    this.scrollingNext = true;
                    this.scrollOffsetNext = 0;
                    this.scrollOffsetPrev = 0;
                    if (this.optionSelection == 2) {
                        this.optionSelection = 0;
                        break;
                    }
                    ++this.optionSelection;
                    break;
                }
                if (action != 4 || this.scrollingNext || this.scrollingPrev) break;
                if (this.optionEditing) {
                    if (this.soundOn) {
                        this.soundOn = false;
                        try {
                            this.player.stop();
                            this.player.realize();
                            this.player.prefetch();
                        }
                        catch (Exception exception) {
                        }
                        break;
                    }
                    this.soundOn = true;
                    try {
                        this.player.start();
                    }
                    catch (Exception exception) {
                    }
                    break;
                }
                this.scrollingPrev = true;
                this.scrollOffsetNext = 0;
                this.scrollOffsetPrev = 0;
                if (this.optionSelection == 0) {
                    this.optionSelection = 2;
                    break;
                }
                --this.optionSelection;
                break;
            }
            // Snapshot review: action 0 closes the camera and starts stage 6 with setup. Action 1
            // returns to the camera, where the restart request starts the same player again.
            case 12: {
                if (action == 0) {
                    try {
                        this.videoControl.setVisible(false);
                        this.capturePlayer.stop();
                        this.capturePlayer.close();
                    }
                    catch (Exception e) {
                    }
                    this.stateChanged = true;
                    this.videoStarted = false;
                    this.state = 6;
                    break;
                }
                if (action == 1) {
                    this.restartCamera = true;
                    this.state = 3;
                    break;
                }
                break;
            }
            // Main menu: item 0 opens the play menu and item 1 the options, both with setup.
            // Action 1 ends the application, and up and down slide between the two items.
            case 11: {
                if (action == 0) {
                    if (this.menuSelection == 0) {
                        this.stateChanged = true;
                        this.state = 16;
                        break;
                    }
                    if (this.menuSelection != 1) break;
                    this.animFrame = 0;
                    this.animForward = true;
                    this.stateChanged = true;
                    this.state = 13;
                    break;
                }
                if (action == 1) {
                    this.exit();
                    break;
                }
                if (action == 5) {
                    if (this.scrollingNext || this.scrollingPrev) break;
                    this.scrollingNext = true;
                    this.scrollOffsetNext = 0;
                    this.scrollOffsetPrev = 0;
                    if (this.menuSelection == 1) {
                        this.menuSelection = 0;
                        break;
                    }
                    ++this.menuSelection;
                    break;
                }
                if (action != 4 || this.scrollingNext || this.scrollingPrev) break;
                this.scrollingPrev = true;
                this.scrollOffsetNext = 0;
                this.scrollOffsetPrev = 0;
                if (this.menuSelection == 0) {
                    this.menuSelection = 1;
                    break;
                }
                --this.menuSelection;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Tells the application manager that the MIDlet has ended; notifyDestroyed does not call
     * destroyApp, so no cleanup runs here.
     */
    private void exit() {
        this.midlet.notifyDestroyed();
    }
}
