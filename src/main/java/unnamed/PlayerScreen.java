/*
 * Runs the karaoke player screen. loadLyrics reads a song's LRC resource into LyricLine objects,
 * and select starts or stops MMAPI playback of the MP3 resource with the same name. paint draws
 * the lyrics around the current line together with a play/stop button pair and an optional
 * three-entry menu. State lives in a volatile long taking one of eight constants, and setState
 * adjusts the button styles for it. playerUpdate advances the state as the Player posts STARTED,
 * STOPPED, END_OF_MEDIA and CLOSED. A thread started on STARTED copies the media time into
 * playPosition every 500 ms, and paint reads that value. Restarting a song goes through close:
 * startPlayback closes the old player and sets pendingState, and the CLOSED event calls
 * startPlayback again.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;

public final class PlayerScreen extends ContainerScreen implements Runnable, PlayerListener {

    private String songName;
    private Vector lyricLines;
    private static int buttonCount = 0;

    /**
     * firstButton is read before either increment, so it equals playButton (0), and lastButton is
     * 1 once both buttons are counted. paintButtons and the wrap-around in moveLeft and moveRight
     * depend on these bounds.
     */
    private static final int firstButton = buttonCount;
    private static final int playButton = buttonCount++;
    private static final int stopButton = buttonCount++;
    private static final int lastButton = (buttonCount - 1);

    private static int styleCounter = 0;
    private static final int normalStyle = styleCounter++;
    private static final int focusStyle = styleCounter++;
    private static final int pressedStyle = styleCounter++;
    private static final int disabledStyle = styleCounter++;

    private static long stateCounter = 0;
    private static final long stateIdle = stateCounter++;
    private static final long stateLoading = stateCounter++;
    private static final long statePlaying = stateCounter++;
    private static final long stateWaiting = stateCounter++;
    private static final long stateRecording = stateCounter++;
    private static final long stateRecordStopped = stateCounter++;
    private static final long stateReplaying = stateCounter++;
    private static final long stateReplayLoading = stateCounter++;


    /**
     * The array is indexed by button number and is static, so styles carry over between
     * PlayerScreen instances. The initial pair is replaced when loadLyrics calls
     * setState(stateIdle), which focuses play and disables stop.
     */
    private static int[] buttonStyles = {disabledStyle, focusStyle, normalStyle, disabledStyle};

    private int selectedButton = playButton;
    /**
     * playPosition is in milliseconds, matching LyricLine times. It is written by the polling
     * thread and read by paint on the UI thread, which is why it is volatile.
     */
    private volatile long playPosition = 0;
    private Player player;
    private Player recorder;
    private RecordControl recordControl = null;
    private ByteArrayOutputStream recordBuffer = null;
    private volatile long recordStartTime = 0;
    private volatile long state = stateIdle;
    /**
     * pendingState tells the CLOSED handler what to do after a player is closed. stateLoading
     * means start playback again.
     */
    private volatile long pendingState = stateIdle;
    private boolean ready = false;
    /**
     * playStartTime is set right after player.start. stopPlayback compares against it to ignore a
     * stop that comes within 1000 ms of starting.
     */
    private long playStartTime;
    /**
     * While false, stopPlayback stops a playing player straight away. startPlayback sets the flag
     * to true and goBack sets it back to false.
     */
    private boolean userStopped = false;

    private boolean menuOpen = false;
    private int menuIndex = 0;

    public PlayerScreen(String title, MenuHost menuHost) {
        super(title, menuHost);
    }

    public final void paint(Graphics g) {
        // Once a child screen has been pushed onto history, it is painted instead of the player.
        if ((super.history != null) && (super.history.size() > 0)) {
            getCurrentChild().paint(g);
            return;
        }
        paintBackground(g);
        paintLyrics(g);
        paintButtons(g);
        paintControls(g);

        // The menu is drawn last so it lies on top of the lyrics and buttons.
        if (menuOpen) {
            UiImages.drawMoreMenu(g, width, height, menuIndex);
        }
    }

    public final void paintBackground(Graphics g) {
        UiImages.drawPlayerScreen(g, width, height);
    }

    public final void paintButtons(Graphics g) {
        for (int i = firstButton; i <= lastButton; i++) {
            UiImages.drawSprite(g, i, buttonStyles[i]);
        }
    }

    /**
     * Highlights the latest line whose time is strictly before playPosition, with following lines
     * below it and earlier lines above. For example, with lines at 0, 5000 and 9000 ms and a
     * position of 6000, the first line at or after 6000 is index 2, so index 1 is highlighted. At
     * exactly 5000, index 1 itself matches, so index 0 is still highlighted. Lines are not sorted
     * anywhere, so the search depends on the file listing its times in rising order.
     */
    public final void paintLyrics(Graphics g) {
        if (lyricLines == null) {
            return;
        }

        Font font = Font.getDefaultFont();

        // The highlighted row starts one and a half line heights above the vertical centre. With a
        // font height of 16 this is 16 / 2 * 3 = 24 pixels.
        int y = height / 2 - font.getHeight() / 2 * 3;
        int currentLineY = y;
        boolean firstLine = true;

        // 若所有行都已唱过，则停在末尾，随后显示最后一行
        int firstVisibleIndex = lyricLines.size();

        for (int i = 0; i < lyricLines.size(); i++) {
            LyricLine line = (LyricLine) lyricLines.elementAt(i);

            if (line.isAtOrAfter(playPosition)) {
                firstVisibleIndex = i;
                break;
            }
        }

        // When no line is at or after the position, the index is still size, and stepping back one
        // keeps the last line highlighted after the song's lyrics are all past. The check below
        // only changes an empty list's index, which stays 0.
        if (firstVisibleIndex > 0) {
            firstVisibleIndex = firstVisibleIndex - 1;
        } else {
            firstVisibleIndex = 0;
        }
        if (firstVisibleIndex >= lyricLines.size()) {
            firstVisibleIndex = 0;
        }

        // 绘制当前行（橙色）和后续行（白色）
        for (int i = firstVisibleIndex; i < lyricLines.size(); i++) {
            LyricLine lyricLine = (LyricLine) lyricLines.elementAt(i);

            if (firstLine) {
                g.setColor(0xFF7415);
                firstLine = false;
            } else {
                g.setColor(0xFFFFFF);
            }

            if (lyricLine.text != null && lyricLine.text.length() > 0) {
                int textWidth = super.titleFont.stringWidth(lyricLine.text);
                // Each line is centred by subtracting half its titleFont width from the middle of
                // the screen.
                int textX = (width / 2) - (textWidth / 2);
                g.drawString(lyricLine.text, textX, currentLineY, 0);
            }

            // A line with empty text still takes up a row, so the spacing between timed lines is
            // kept.
            currentLineY += font.getHeight();

            // Downward drawing stops once the next row would fall inside the bottom two line
            // heights.
            if (currentLineY >= height - font.getHeight() * 2) {
                break;
            }
        }

        // 绘制前面的行（米色）
        int previousY = y - font.getHeight();
        g.setColor(0xE2C7AB);
        for (int i = firstVisibleIndex - 1; i >= 0; i--) {
            LyricLine lyricLine = (LyricLine) lyricLines.elementAt(i);

            if (lyricLine.text != null && lyricLine.text.length() > 0) {
                int textWidth = super.titleFont.stringWidth(lyricLine.text);
                int textX = (width / 2) - (textWidth / 2);
                g.drawString(lyricLine.text, textX, previousY, 0);
            }

            previousY -= font.getHeight();

            // Upward drawing stops once the next row would be at y 26 or above, keeping the title
            // band clear. The first earlier line is always drawn.
            if (previousY <= 26) {
                break;
            }
        }
    }

    private void paintControls(Graphics graphics) {
        if (menuOpen) {
            UiImages.drawReturnButton(graphics);
            return;
        }

        // Case 0 and case 1 are the values of playButton and stopButton.
        switch (selectedButton) {
            case 0: // 播放按钮
                UiImages.drawPlayButton(graphics);
                break;
            case 1: // 停止按钮
                UiImages.drawStopButton(graphics);
                break;
            default:
                UiImages.drawPlayButton(graphics);
                return;
        }
        UiImages.drawMoreButton(graphics);
    }

    /**
     * Button styles are changed only for idle, loading and playing; any other state only updates
     * state and repaints. On idle, focus goes back to play unless a recording buffer exists and
     * the previous state was recording or record-stopped.
     */
    private void setState(long newState) {
        if (newState == stateIdle) {
            // 空闲状态：根据之前状态显示不同按钮
            if (recordBuffer == null || (state != stateRecording && state != stateRecordStopped)) {
                // 没有录音数据或不在录音状态时，聚焦播放按钮
                selectedButton = playButton;
                buttonStyles[playButton] = focusStyle;
            }
            buttonStyles[stopButton] = disabledStyle;
        } else if (newState == stateLoading) {
            // 加载中：禁用所有按钮
            buttonStyles[stopButton] = disabledStyle;
            buttonStyles[playButton] = disabledStyle;
        } else if (newState == statePlaying) {
            // 播放中：聚焦停止按钮，播放按钮显示为按下
            selectedButton = stopButton;
            buttonStyles[stopButton] = focusStyle;
            buttonStyles[playButton] = pressedStyle;
        }

        state = newState;
        requestRepaint();
    }

    /**
     * Resets the screen to idle at position 0 and reloads the lyric list in place. For a name n
     * the path is "/res/lrc/" + n + ".lrc". songName is saved here so that startPlayback can build
     * the matching MP3 path.
     */
    public final void loadLyrics(String name) {
        setState(stateIdle);
        playPosition = 0;
        songName = name;
        if (lyricLines == null) {
            lyricLines = new Vector();
        }
        lyricLines.removeAllElements();

        StringBuffer path = new StringBuffer();
        path.append(AppConfig.getPath(AppConfig.PATH_LRC_DIR));
        path.append(name);
        path.append(AppConfig.getPath(AppConfig.EXT_LRC));

        String lyricText = ResourceReader.readResourceText(path.toString());

        // Lines are split on CRLF only. LyricLine.parse returns null for a line without a valid
        // time tag, and such a line is skipped.
        LyricTokenizer tokenizer = new LyricTokenizer(lyricText, "\r\n");
        while (tokenizer.hasNext()) {
            String line = tokenizer.next();
            LyricLine lyric = LyricLine.parse(line);
            if (lyric != null) {
                lyricLines.addElement(lyric);
            }
        }
    }

    public final void moveUp() {
        if (menuOpen) {
            // The three menu entries wrap around: moving up from entry 0 goes to entry 2.
            menuIndex--;
            if (menuIndex < 0) {
                menuIndex = 2;
            }
            requestRepaint();
            return;
        } else {
            requestRepaint();
        }
    }

    public final void moveDown() {
        if (menuOpen) {
            menuIndex++;
            if (menuIndex > 2) {
                menuIndex = 0;
            }
            requestRepaint();
            return;
        } else {
            requestRepaint();
        }
    }

    /**
     * Searches backwards around the buttons for the nearest one in normalStyle. Disabled and
     * pressed buttons are skipped, and nothing changes if none qualifies. While playing, stop is
     * focused and play is pressed, so from stop the search reaches stop again and focus stays put.
     */
    public final void moveLeft() {
        if (menuOpen) {
            return;
        } else if (state == stateLoading) {
            return;
        } else {
            int currentButton = selectedButton;
            // Adding buttonCount keeps the left operand non-negative, because Java's % keeps the
            // sign: from button 0 this gives (2 + 0 - 1) % 2 = 1.
            int nextButton = (buttonCount + currentButton - 1) % buttonCount;
            if (nextButton == selectedButton) {
                return;
            } else {
                do {
                    if (buttonStyles[nextButton] == normalStyle) {
                        buttonStyles[selectedButton] = normalStyle;
                        selectedButton = nextButton;
                        buttonStyles[selectedButton] = focusStyle;
                        requestRepaint();
                        return;
                    }
                    nextButton = (buttonCount + nextButton - 1) % buttonCount;
                } while (nextButton != selectedButton);
            }
        }
    }

    /**
     * Does the same search as moveLeft, but forwards.
     */
    public final void moveRight() {
        if (menuOpen) {
            return;
        } else if (state == stateLoading) {
            return;
        } else {
            int currentButton = selectedButton;
            int nextButton = (currentButton + 1) % buttonCount;
            if (nextButton == selectedButton) {
                return;
            } else {
                do {
                    if (buttonStyles[nextButton] == normalStyle) {
                        buttonStyles[selectedButton] = normalStyle;
                        selectedButton = nextButton;
                        buttonStyles[selectedButton] = focusStyle;
                        requestRepaint();
                        return;
                    }
                    nextButton = (nextButton + 1) % buttonCount;
                } while (nextButton != selectedButton);
            }
        }
    }

    public final void select() {
        if (menuOpen) {
            // Entry 0 runs about, entry 1 runs help, and any other entry runs exit. The menu is
            // closed and reset to entry 0 afterwards.
            if (menuIndex == 0) {
                runCommand("about");
            } else if (menuIndex == 1) {
                runCommand("help");
            } else {
                runCommand("exit");
            }
            menuOpen = false;
            menuIndex = 0;
            return;
        }

        if (state == stateLoading) {
            return;
        }

        if (selectedButton == playButton) {
            startPlayback();
        } else if (selectedButton == stopButton) {
            stopPlayback();
        }

        requestRepaint();
    }

    /**
     * Works in two phases. If a player exists, it is only closed, with pendingState set to
     * stateLoading. The CLOSED event then sets idle and calls this method again with player null.
     * A new player is created only while the state is idle.
     */
    private void startPlayback() {
        // Setting this makes stopPlayback skip its immediate stop, so a press of the stop button
        // goes through the 1000 ms guard.
        userStopped = true;
        if (player != null) {
            pendingState = stateLoading;
            player.close();
            player = null;
            return;
        }

        // Clearing pendingState means a later CLOSED event returns to idle without restarting.
        pendingState = stateIdle;

        if (state != stateIdle) {
            return;
        }
        try {
            StringBuffer musicPath = new StringBuffer();
            musicPath.append(AppConfig.getPath(AppConfig.PATH_MUSIC_DIR));
            musicPath.append(songName);
            musicPath.append(AppConfig.getPath(AppConfig.EXT_MP3));

            // For song name n this opens "/res/music/" + n + ".mp3" from the JAR with the MIME
            // type audio/mpeg.
            player = Manager.createPlayer(getClass().getResourceAsStream(musicPath.toString()), "audio/mpeg");
            player.addPlayerListener(this);

            if (player == null) {
                setState(stateIdle);
                return;
            }

            try {
                player.realize();
                player.prefetch();
                // The state must already be stateLoading when start() runs. The STARTED handler
                // spawns the polling thread and moves to stateLoading's successor, statePlaying,
                // only from that state.
                setState(stateLoading);
                player.start();
                playStartTime = System.currentTimeMillis();
            } catch (Exception ex) {
                // A failure while realizing, prefetching or starting raises the error alert and
                // runs exit. A failure while building the player raises only the alert.
                dispatchCommand("alerterror");
                runCommand("exit");
                if (player != null) {
                    player.close();
                    player = null;
                    setState(stateIdle);
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            dispatchCommand("alerterror");
            if (player != null) {
                player.close();
                player = null;
                setState(stateIdle);
            }
        }
    }

    /**
     * Called for the stop button and from goBack. Stopping the player makes MMAPI post STOPPED,
     * whose handler closes the player, and the CLOSED event that follows returns the screen to
     * idle. Exceptions from stop are ignored.
     */
    private void stopPlayback() {
        if (!userStopped) {
            if (state == statePlaying && player != null) {
                try {
                    player.stop();
                } catch (Exception e) {
                }
            }
        }

        if (state == statePlaying) {
            // 播放开始超过1000毫秒后才停止
            if (System.currentTimeMillis() - playStartTime > 1000) {
                if (player != null) {
                    try {
                        player.stop();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (state == stateReplayLoading) {
            if (player != null) {
                try {
                    player.stop();
                } catch (Exception e) {
                }
            }
        } else if (state == stateRecording) {
            // Recording is stopped by moving to stateRecordStopped first, then stopping and
            // committing the RecordControl.
            if (recordControl != null && state != stateRecordStopped) {
                setState(stateRecordStopped);
                try {
                    recordControl.stopRecord();
                    recordControl.commit();
                } catch (Exception e) {
                }
            }
        } else if (state == stateReplaying) {
            if (player != null) {
                try {
                    player.stop();
                } catch (Exception e) {
                }
            }
        } else if (state == stateLoading) {
            if (System.currentTimeMillis() - playStartTime > 1000) {
                if (player != null) {
                    try {
                        player.stop();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Runs on the thread started by the STARTED event. The first two loops fill playPosition with
     * wall-clock time while loading or waiting, and then while idle and not ready. After that one
     * loop follows the active state until the state changes: playing and replaying read media
     * time, and recording reads time since recordStartTime. Each pass sleeps 500 ms, so the lyric
     * highlight moves at most twice a second. An interrupt resets the position to 0 and ends the
     * thread.
     */
    public final void run() {
        long startTime = System.currentTimeMillis();

        while ((state == stateLoading) || (state == stateReplayLoading) || (state == stateWaiting)) {
            playPosition = System.currentTimeMillis() - startTime;
            requestRepaint();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                playPosition = 0;
                requestRepaint();
                return;
            }
        }

        while ((state == stateIdle) && !ready) {
            playPosition = System.currentTimeMillis() - startTime;
            requestRepaint();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                playPosition = 0;
                requestRepaint();
                return;
            }
        }

        if (state == statePlaying) {
            while (state == statePlaying) {
                if (player != null) {
                    // getMediaTime is in microseconds, so dividing by 1000 gives milliseconds:
                    // 62,500,000 becomes 62500.
                    playPosition = player.getMediaTime() / 1000;
                    requestRepaint();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        playPosition = 0;
                        requestRepaint();
                        return;
                    }
                } else {
                    playPosition = 0;
                    requestRepaint();
                    return;
                }
            }
        } else if (state == stateRecording) {
            while (state == stateRecording) {
                if (recorder != null) {
                    playPosition = System.currentTimeMillis() - recordStartTime;
                    // Recording is cut off after 300000 ms (five minutes) by stopping and
                    // committing it, and the thread then ends.
                    if (playPosition > 300000) {
                        if (state != stateRecordStopped) {
                            setState(stateRecordStopped);
                            try {
                                recordControl.stopRecord();
                                recordControl.commit();
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        }
                        return;
                    } else {
                        requestRepaint();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            if (state != stateRecordStopped) {
                                setState(stateRecordStopped);
                                try {
                                    recordControl.stopRecord();
                                    recordControl.commit();
                                } catch (Exception ex) {
                                    System.out.println(ex.toString());
                                }
                            }
                            playPosition = 0;
                            requestRepaint();
                            return;
                        }
                    }
                }
            }
        } else {
            while (state == stateReplaying) {
                if (player != null) {
                    playPosition = player.getMediaTime() / 1000;
                    requestRepaint();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        playPosition = 0;
                        requestRepaint();
                        return;
                    }
                } else {
                    playPosition = 0;
                    requestRepaint();
                    return;
                }
            }
        }
    }

    /**
     * MMAPI calls this on its own event thread. STARTED moves each loading or waiting state to its
     * running state and clears ready. STOPPED and END_OF_MEDIA close the player or recorder that
     * belongs to the current state, which makes MMAPI post CLOSED.
     */
    public final void playerUpdate(Player source, String event, Object eventData) {
        if (event.equalsIgnoreCase(PlayerListener.STARTED)) {
            if (state == stateLoading) {
                (new Thread(this)).start();
                setState(statePlaying);
            } else if (state == stateReplayLoading) {
                setState(stateReplaying);
            } else if (state == stateWaiting) {
                setState(stateRecording);
            } else {
                System.out.println("have some error!!!");
                System.out.println(state);
                return;
            }
            ready = false;
            requestRepaint();
            return;
        } else if (event.equalsIgnoreCase(PlayerListener.STOPPED)) {
            if (state == statePlaying || state == stateReplaying) {
                player.close();
                player = null;
                return;
            } else if (state == stateReplayLoading) {
                player.close();
                player = null;
                return;
            } else if (state == stateRecording) {
                recorder.close();
                recorder = null;
                return;
            } else if (state == stateRecordStopped) {
                recorder.close();
                recorder = null;
                return;
            } else {
                return;
            }
        } else if (event.equalsIgnoreCase(PlayerListener.END_OF_MEDIA)) {
            if (state == statePlaying || state == stateReplaying) {
                player.close();
                player = null;
                // At the end of media the position is reset, so the lyrics go back to the start.
                playPosition = 0;
                return;
            } else if (state == stateReplayLoading) {
                player.close();
                player = null;
                return;
            } else if (state == stateRecording) {
                recorder.close();
                recorder = null;
                return;
            } else if (state == stateRecordStopped) {
                recorder.close();
                recorder = null;
                return;
            } else {
                playPosition = 0;
                System.out.println("endOfMedia have wroon no");
                System.out.println(state);
                return;
            }
        } else if (event.equalsIgnoreCase(PlayerListener.CLOSED)) {
            // CLOSED always returns the screen to idle first. It then restarts playback when
            // startPlayback closed the player to replace it.
            setState(stateIdle);
            if (pendingState == stateLoading) {
                startPlayback();
                return;
            } else if (pendingState == stateReplayLoading) {
                return;
            } else if (pendingState == stateWaiting) {
                return;
            } else if (state == statePlaying || state == stateReplaying) {
                selectedButton = playButton;
            } else if (state == stateReplayLoading) {
                selectedButton = playButton;
            } else if (state == stateRecording || state == stateRecordStopped) {
            } else {
                return;
            }
            recordStartTime = 0;
            requestRepaint();
        }
    }

    /**
     * An open menu is closed first. Otherwise userStopped is cleared so that stopPlayback stops an
     * active player at once, before ContainerScreen's goBack runs.
     */
    public final boolean goBack() {
        if (menuOpen) {
            menuOpen = false;
            menuIndex = 0;
            requestRepaint();
            return true;
        }
        userStopped = false;
        stopPlayback();
        return super.goBack();
    }

    /**
     * Only when the superclass does not consume the key does it close the menu or, if no menu is
     * open, act like select. Either way it reports the key as handled.
     */
    public final boolean handleBack() {
        if (super.handleBack()) {
            return true;
        }
        if (menuOpen) {
            menuOpen = false;
            menuIndex = 0;
            requestRepaint();
            return true;
        }
        select();
        return true;
    }

    /**
     * If the superclass does not take the option key, it opens the menu, or does nothing if the
     * menu is already open. It always reports the key as handled.
     */
    public final boolean handleOption() {
        if (super.handleOption()) {
            return true;
        }
        if (menuOpen) {
            return true;
        }
        openMenu();
        return true;
    }

    public final void openMenu() {
        menuOpen = true;
        menuIndex = 0;
        requestRepaint();
    }

    /**
     * Clearing ready keeps run's idle loop polling.
     */
    public final void reset() {
        ready = false;
    }
}
