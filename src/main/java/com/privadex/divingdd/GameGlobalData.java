/*
 * Keeps the game's options, unlock flags, share and wallpaper flags, scores and last-game results
 * in one shared instance and saves them across runs. getInstance creates the instance on first use
 * and fills it from stored preferences through importData, falling back to the defaults of
 * initOptions when no saved version is found. Other code reads and changes fields through the Get
 * and Set pairs, which touch only memory; nothing is stored until export writes every field back
 * under a key equal to the field's name. Loading and saving both reach preferences through the
 * cocos2d director's activity, so that activity must be set before the first call.
 */
package com.privadex.divingdd;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import org.cocos2d.nodes.CCDirector;

public class GameGlobalData
{
	// 이 클래스는 옵션데이터를 저장하기 위한 클래스이다.
	// 사운드는 온 오프 옵션, Ddd 잠금/ 잠금해제
	public static GameGlobalData INSTANCE = null;
	boolean m_sound; public boolean GetSound (){ return m_sound; } public void SetSound (boolean state) { this.m_sound = state; }
	boolean m_lockWood; public boolean GetLockWood (){ return m_lockWood; } public void SetLockWood (boolean state) { this.m_lockWood = state; Log.d ("a", "lockCharactor : wood"); }
	boolean m_lockCharming; public boolean GetLockCharming (){ return m_lockCharming; } public void SetLockCharming (boolean state) { this.m_lockCharming = state; }
	boolean m_lockKeaton; public boolean GetLockKeaton (){ return m_lockKeaton; } public void SetLockKeaton (boolean state) { this.m_lockKeaton = state; }
	boolean m_lockToy; public boolean GetLockToy (){ return m_lockToy; } public void SetLockToy (boolean state) { this.m_lockToy = state; }
	boolean m_lockNavi; public boolean GetLockNavi (){ return m_lockNavi; } public void SetLockNavi (boolean state) { this.m_lockNavi = state; }
	
	boolean m_isFacebook; public boolean GetIsFacebook (){ return m_isFacebook; } public void SetIsFacebook (boolean state) { this.m_isFacebook = state; }
	boolean m_isTwitter; public boolean GetIsTwitter (){ return m_isTwitter; } public void SetIsTwitter (boolean state) { this.m_isTwitter = state; }
	boolean m_isReview; public boolean GetIsReview (){ return m_isReview; } public void SetIsReview (boolean state) { this.m_isReview = state; }
	
	boolean m_isWallpaper0; public boolean GetIsWallpaper0 (){ return m_isWallpaper0; } public void SetIsWallpaper0 (boolean state) { this.m_isWallpaper0 = state; }
	boolean m_isWallpaper1; public boolean GetIsWallpaper1 (){ return m_isWallpaper1; } public void SetIsWallpaper1 (boolean state) { this.m_isWallpaper1 = state; }
	boolean m_isWallpaper2; public boolean GetIsWallpaper2 (){ return m_isWallpaper2; } public void SetIsWallpaper2 (boolean state) { this.m_isWallpaper2 = state; }
	boolean m_isWallpaper3; public boolean GetIsWallpaper3 (){ return m_isWallpaper3; } public void SetIsWallpaper3 (boolean state) { this.m_isWallpaper3 = state; }
	
	int m_prevPage; public int GetPrevPage (){ return m_prevPage; } public void SetPrevPage (int state) { this.m_prevPage = state; }
	
	/**
	 * Best score over all characters; GameOver raises it only when a finished game's score is
	 * strictly higher.
	 */
	int m_highScore; public int GetHighScore (){ return m_highScore; } public void SetHighScore (int state) { this.m_highScore = state; }
	/**
	 * Per-character best scores; GameOver picks one by the selected character index, 0 for DD, 1
	 * Wood, 2 Charming, 3 Keaton and any other value Toy.
	 */
	int m_highScoreDD; public int GetHighScoreDD (){ return m_highScoreDD; } public void SetHighScoreDD (int state) { this.m_highScoreDD = state; }
	int m_highScoreWood; public int GetHighScoreWood (){ return m_highScoreWood; } public void SetHighScoreWood (int state) { this.m_highScoreWood = state; }
	int m_highScoreCharming; public int GetHighScoreCharming (){ return m_highScoreCharming; } public void SetHighScoreCharming (int state) { this.m_highScoreCharming = state; }
	int m_highScoreKeaton; public int GetHighScoreKeaton (){ return m_highScoreKeaton; } public void SetHighScoreKeaton (int state) { this.m_highScoreKeaton = state; }
	int m_highScoreToy; public int GetHighScoreToy (){ return m_highScoreToy; } public void SetHighScoreToy (int state) { this.m_highScoreToy = state; }
	/**
	 * GameOver only displays this value and never changes it.
	 */
	int m_maxHeight; public int GetMaxHeight (){ return m_maxHeight; } public void SetMaxHeight (int state) { this.m_maxHeight = state; }
	
	// 각각 이번 게임에서의 점수, 높이, 바나나, 바나나 개수, 선택한 캐릭터의 번호, 선택한 캐릭터에 따른 최고 높이,
	int m_thisGameScore; public int GetThisGameScore (){ return m_thisGameScore; } public void SetThisGameScore (int state) { this.m_thisGameScore = state; }
	int m_thisGameHeight; public int GetThisGameHeight (){ return m_thisGameHeight; } public void SetThisGameHeight (int state) { this.m_thisGameHeight = state; }
	int m_thisGameBanana; public int GetThisGameBanana (){ return m_thisGameBanana; } public void SetThisGameBanana (int state) { this.m_thisGameBanana = state; }
	/**
	 * Starts at 50 after initOptions, unlike the other counters, which start at 0.
	 */
	int m_bananaNum; public int GetBananaNum (){ return m_bananaNum; } public void SetBananaNum (int state) { this.m_bananaNum = state; }
	/**
	 * GameOver uses this index to pick a background suffix from a five-entry array, so it must
	 * stay within 0 to 4 there.
	 */
	int m_selectedCharacter; public int GetSelectedCharacter (){ return m_selectedCharacter; } public void SetSelectedCharacter (int state) { this.m_selectedCharacter = state; }
	int m_selectedHeight; public int GetSelectedHeight (){ return m_selectedHeight; } public void SetSelectedHeight (int state) { this.m_selectedHeight = state; }
	
	int m_reachHeight; public int GetReachHeight (){ return m_reachHeight; } public void SetReachHeight (int state) { this.m_reachHeight = state; }
	int m_achieveHeight; public int GetAchieveHeight (){ return m_achieveHeight; } public void SetAchieveHeight (int state) { this.m_achieveHeight = state; }
	int m_missionCheck; public int GetMissionCheck (){ return m_missionCheck; } public void SetMissionCheck (int state) { this.m_missionCheck = state; }
	String m_recordDay; public String GetRecordDay (){ return m_recordDay; } public void SetRecordDay (String state) { this.m_recordDay = state; }
	
	public static final String _DEF_USEROPTION_VER = "_VER_USERTION_1_0_";
	
	/**
	 * The first call tries importData and calls initOptions only when that returns false, so saved
	 * values win over defaults. Later calls return the same object without reloading, so in-memory
	 * changes outlive scenes but reach storage only through export.
	 */
	public static GameGlobalData getInstance()
	{
		if(INSTANCE==null)
		{
			INSTANCE = new GameGlobalData();
			if(INSTANCE.importData()==false)
			{
				INSTANCE.initOptions();
			}
		}
		return INSTANCE;
	}
	
	/**
	 * Resets every field in memory: sound on, the five lock flags set, share and wallpaper flags
	 * cleared, scores, heights and counters at 0, the banana count at 50 and the record day empty.
	 * It does not save; call export to make the defaults persistent.
	 */
	public void initOptions()
	{
		m_sound = true;
		m_lockWood = true;
		m_lockCharming = true;
		m_lockKeaton = true;
		m_lockToy = true;
		m_lockNavi = true;
		
		m_isFacebook = false;
		m_isTwitter = false;
		m_isReview = false;
		
		m_isWallpaper0 = false;
		m_isWallpaper1 = false;
		m_isWallpaper2 = false;
		m_isWallpaper3 = false;
		
		m_prevPage = 0;
		m_highScore = 0;
		m_highScoreDD = 0;
		m_highScoreWood = 0;
		m_highScoreCharming = 0;
		m_highScoreKeaton = 0;
		m_highScoreToy = 0;
		m_maxHeight = 0;
		
		m_thisGameScore = 0;
		m_thisGameHeight = 0;
		m_thisGameBanana = 0;
		m_bananaNum = 50;
		
		m_selectedCharacter = 0;
		m_selectedHeight = 0;
		
		m_reachHeight = 0;
		m_achieveHeight = 0;
		m_missionCheck = 0;
		m_recordDay = "";
	}
	
	/**
	 * Copies every field from stored preferences and returns true, or returns false and leaves all
	 * fields untouched when the stored version is 0 or below. The key strings must match those
	 * written by export one for one; a key renamed on only one side no longer reads the value
	 * saved before.
	 */
	public boolean importData()
	{
		boolean bResult = true;
		
		// The director's activity is cast to the app's activity class for its load helpers; any
		// other activity type throws ClassCastException here.
		DivingDD app = (DivingDD) CCDirector.sharedDirector().getActivity();
		int ver;
		
		// The stored version key is the literal name, not the constant's value
		ver = app.loadInt("_DEF_USEROPTION_VER");
		
		// export writes version 1, so saved data passes; a version of 0 or less counts as no saved
		// data and makes getInstance fall back to initOptions.
		if(ver<=0)
		{
			bResult = false;
			return bResult;
		}
		
		m_sound = app.loadBoolean("m_sound");
		m_lockWood = app.loadBoolean("m_lockWood");
		m_lockCharming = app.loadBoolean("m_lockCharming");
		m_lockKeaton = app.loadBoolean("m_lockKeaton");
		m_lockToy = app.loadBoolean("m_lockToy");
		m_lockNavi = app.loadBoolean("m_lockNavi");
		
		m_isFacebook = app.loadBoolean("m_isFacebook");
		m_isTwitter = app.loadBoolean("m_isTwitter");
		m_isReview = app.loadBoolean("m_isReview");
		
		m_isWallpaper0 = app.loadBoolean("m_isWallpaper0");
		m_isWallpaper1 = app.loadBoolean("m_isWallpaper1");
		m_isWallpaper2 = app.loadBoolean("m_isWallpaper2");
		m_isWallpaper3 = app.loadBoolean("m_isWallpaper3");
		
		m_prevPage = app.loadInt("m_prevPage");
		
		m_highScore = app.loadInt("m_highScore");
		m_highScoreDD = app.loadInt("m_highScoreDD");
		m_highScoreWood = app.loadInt("m_highScoreWood");
		m_highScoreCharming = app.loadInt("m_highScoreCharming");
		m_highScoreKeaton = app.loadInt("m_highScoreKeaton");
		m_highScoreToy = app.loadInt("m_highScoreToy");
		m_maxHeight = app.loadInt("m_maxHeight");
		
		m_thisGameScore = app.loadInt("m_thisGameScore");
		m_thisGameHeight = app.loadInt("m_thisGameHeight");
		m_thisGameBanana = app.loadInt("m_thisGameBanana");
		m_bananaNum = app.loadInt("m_bananaNum");
		
		m_selectedCharacter = app.loadInt("m_selectedCharacter");
		m_selectedHeight = app.loadInt("m_selectedHeight");
		
		m_reachHeight = app.loadInt("m_reachHeight");
		m_achieveHeight = app.loadInt("m_achieveHeight");
		m_missionCheck = app.loadInt("m_missionCheck");
		m_recordDay = app.loadString("m_recordDay");
		
		return bResult;
	}
	
	@SuppressLint("CommitPrefEdits")
	public void export()
	{
		DivingDD app = (DivingDD) CCDirector.sharedDirector().getActivity();
		SharedPreferences settings = app.getSharedPreferences();
		SharedPreferences.Editor ed = settings.edit();

		// Any positive value makes importData accept the saved data on the next launch.
		int ver = 1;
		
		ed.putInt("_DEF_USEROPTION_VER", ver);
		ed.putBoolean("m_sound", m_sound);
		ed.putBoolean("m_lockWood", m_lockWood);
		ed.putBoolean("m_lockCharming", m_lockCharming);
		ed.putBoolean("m_lockKeaton", m_lockKeaton);
		ed.putBoolean("m_lockToy", m_lockToy);
		ed.putBoolean("m_lockNavi", m_lockNavi);
		
		ed.putBoolean("m_isFacebook", m_isFacebook);
		ed.putBoolean("m_isTwitter", m_isTwitter);
		ed.putBoolean("m_isReview", m_isReview);
		
		ed.putBoolean("m_isWallpaper0", m_isWallpaper0);
		ed.putBoolean("m_isWallpaper1", m_isWallpaper1);
		ed.putBoolean("m_isWallpaper2", m_isWallpaper2);
		ed.putBoolean("m_isWallpaper3", m_isWallpaper3);
		
		ed.putInt("m_prevPage", m_prevPage);
		
		ed.putInt("m_highScore", m_highScore);
		ed.putInt("m_highScoreDD", m_highScoreDD);
		ed.putInt("m_highScoreWood", m_highScoreWood);
		ed.putInt("m_highScoreCharming", m_highScoreCharming);
		ed.putInt("m_highScoreKeaton", m_highScoreKeaton);
		ed.putInt("m_highScoreToy", m_highScoreToy);
		ed.putInt("m_maxHeight", m_maxHeight);
		
		ed.putInt("m_thisGameScore", m_thisGameScore);
		ed.putInt("m_thisGameHeight", m_thisGameHeight);
		ed.putInt("m_thisGameBanana", m_thisGameBanana);
		ed.putInt("m_bananaNum", m_bananaNum);
		
		ed.putInt("m_selectedCharacter", m_selectedCharacter);
		ed.putInt("m_selectedHeight", m_selectedHeight);
		
		ed.putInt("m_reachHeight", m_reachHeight);
		ed.putInt("m_achieveHeight", m_achieveHeight);
		ed.putInt("m_missionCheck", m_missionCheck);
		ed.putString("m_recordDay", m_recordDay);
		
		ed.commit();
	}
}
