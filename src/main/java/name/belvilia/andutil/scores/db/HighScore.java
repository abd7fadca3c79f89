/*
 * Holds one score record, used for rows read from and written to the local scores table and for
 * entries parsed from the online list. The constructor sets every field, and only the row id can
 * change afterwards, through setRowId once an insert assigns it. matches compares this score and
 * player name against a previously recorded pair.
 */
package name.belvilia.andutil.scores.db;

import java.util.Date;

public class HighScore {

    /**
     * Boxed so it can be null for a score not yet stored, and for scores built from the server
     * list.
     */
    private Long mRowId;
    private String mGame;
    private String mLevel;
    private String mPlayer;
    private String mEmail;
    private Date mTime;
    private long mScore;
    private boolean mUploadLater;
    private String mVersion;


    public HighScore(Long rowId, String game, String level, String player, String email, 
    		Date time, long score, String version, boolean uploadLater) {
        mRowId = rowId;
        mGame = game;
        mLevel = level;
        mPlayer = player;
        mEmail = email;
        mTime = time;
        mScore = score;
        mVersion = version;
        mUploadLater = uploadLater;
    }
    
    public Long getRowId() {
        return mRowId;
    }

    public void setRowId(Long rowId) {
        mRowId = rowId;
    }

    public String getVersion() {
        return mVersion;
    }
    
    public boolean isUploadLater() {
        return mUploadLater;
    }

    public String getGame() {
        return mGame;
    }

    public String getLevel() {
        return mLevel;
    }

    public String getPlayer() {
        return mPlayer;
    }

    public String getEmail() {
        return mEmail;
    }

    public Date getTime() {
        return mTime;
    }

    public long getScore() {
        return mScore;
    }

    /**
     * Returns false for a null total; otherwise the scores must be equal and the names equal by
     * equals, with two null names also matching.
     */
    public boolean matches(String lastScoreName, Long lastScoreTotal) {
        if (lastScoreTotal == null) return false;
        if (mScore != lastScoreTotal.longValue()) return false;
        if (lastScoreName == mPlayer) return true; //both null
        // we now know at most one is null;
        if (lastScoreName == null) return false;
        return lastScoreName.equals(mPlayer);
    }

    @Override
    public String toString() {
        return mPlayer + "    " + mScore;
    }

}
