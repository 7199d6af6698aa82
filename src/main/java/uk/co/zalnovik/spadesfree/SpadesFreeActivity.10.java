package uk.co.zalnovik.spadesfree;

import java.util.Calendar;

import uk.co.zalnovik.aifbase.AIFBase;

public class SpadesFreeActivity extends AIFBase 
{
	private static final int[]   matchOpt8 = { R.string.jokers1,
												 R.string.jokers2,
		 										 R.string.jokers3,
		 										 R.string.jokers4,
		 										 R.string.jokers5
		 									    };

	private static final String  jokersetNames[] = { "RULE_NORM", "RULE_NYC", "RULE_BAR", "RULE_DEU", "RULE_JOK" };

	private static final String  seatNames[] = { "EPlayerSouth", "EPlayerWest", "EPlayerNorth", "EPlayerEast" };

	/// Controls
	
	// THE ONE GAME VIEW
	private SpadesGridView mSpadesView = null;

	private FaceManager mFaceManager = new FaceManager(this);
	
	// INTERNAL SAVE VARIABLES
	
	private int		mJokers;
	private boolean	mProMode;
	private int		mAggressive_int_1711;
	private int 	mEncourageNils_int_1711;
	private boolean	mSpeedPlay;
	private boolean	mThinkingAnimsOff;


	private int     mPlayerSelection_Actual[] = new int[4];
	private int     mLastGreetingFromCharacter[] = new int[40];

	private static String  sides[] = { "S","W","N","E" };

	/////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////

	public int forceEarlyBubble()
	{
		// no game running yet, so get out fast
		if (mSpadesView==null)
		{
			return -1;
		}

		FaceManager faceman; 
		int i;
		int comment = 41;

		// pick random player
		int dangerFinder = mRandy.nextInt(20)+1;
		int player = -1;

		for (i=1; i<4; i++)
		{
			dangerFinder --;
			if (dangerFinder==0)
			{
				player = i;
				break;
			}
		}

		// faceman instance (common call)
		faceman = mFaceManager;

		// validity checks
		if (player>0 && mSpadesView.mEarlyCommentThisRound[player]==false)
		{
			if (faceman.showBubble(player,comment, mThinkingAnimsOff, 0)==0) player = -1;
			else
			{
				mSpadesView.mEarlyCommentThisRound[player] = true;
				mSpadesView.mEarlyCommentThisRoundALL      = true;
			}
		}
		else player = -1;

		return player;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////

	public void forceGreetingBubble()
	{
		FaceManager faceman;
		int player;
		int greeting;

		Calendar cal = Calendar.getInstance();
		int yearDay = (1000 * cal.get(Calendar.YEAR)) + (cal.get(Calendar.DAY_OF_YEAR));

		int hour     = cal.get(Calendar.HOUR_OF_DAY);
		int timeSpan = 0;
		if (hour>=4 && hour<=12)
		{
			timeSpan =  512;
		}
		else
		if (hour>=13 && hour<=17)
		{
			timeSpan = 1024;
		}
		else
		if (hour>=18 && hour<=22)
		{
			timeSpan = 2048;
		}

		// decide number of characters available for roll!
		int readyChars = 0;
		int i;
		for (i=1;i<=3;i++)
			if (yearDay>mLastGreetingFromCharacter[mPlayerSelection_Actual[i]]) readyChars++;

		// none available?
		player = (-1);

		if (readyChars>0)
		{
			// select the correct readychar in terms of "Nth" option
			int defaultCharacter = 1 + mRandy.nextInt(readyChars);
			// pick the Nth character that has not greeted today
			for (i=1; i<=3; i++)
			{
				if (yearDay>mLastGreetingFromCharacter[mPlayerSelection_Actual[i]])
				{
					defaultCharacter--;
					if (defaultCharacter==0)
					{
						player = i;
						break;
					}
				}
			}
		}
		mLastGreetingFromCharacter[mPlayerSelection_Actual[1]] = yearDay;
		mLastGreetingFromCharacter[mPlayerSelection_Actual[2]] = yearDay;
		mLastGreetingFromCharacter[mPlayerSelection_Actual[3]] = yearDay;

		// greeting comment
		greeting = 40;
		if ( player!=(-1))
		{
			faceman = mFaceManager;
			faceman.showBubble(player,greeting, mThinkingAnimsOff, timeSpan);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////

	int getDialogTheme()
	{
		return (getUsingNonFloatingDialogs())?(R.style.PlaqueTheme_NonFloat):(R.style.PlaqueTheme); 
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////

	protected String getGameString()
	{
		byte textArray[] = mSpadesView.eng_getEngVersion();
		String report = "User Comments: \n\n\nVersion = "+Character.toString((char)textArray[0])+Character.toString((char)textArray[1])+Character.toString((char)textArray[2]);
		// game specifics
		report += "\nSeed = "+mSpadesView.eng_getLastDealSeed()+"\n";
		// JOKERS
		report += "Joker settings = "+getString(matchOpt8[mJokers])+"\n";
		// PRO
		report += "\nPro Mode = "+mProMode;
		report += "\nSpeed Play = "+mSpeedPlay;
		// BIDS
		report += "\nAggressive Bids = "+(mAggressive_int_1711+1);
		// BIDS
		report += "\nEncourage Nils = "+(mEncourageNils_int_1711+1);

		int [] scoreData = mSpadesView.eng_getScoreTableData();

		// more game specifics
		report += "\n\nHands Played = "+mSpadesView.eng_getHandsPlayed();
		report += "\n\nScore after hand N/S = "+scoreData[28];
		report += "\nScore after hand E/W = "+scoreData[29];           
		report += "\nBags after hand N/S = "+scoreData[30];
		report += "\nBags after hand E/W = "+scoreData[31];
		report += "\n\n";

		// get latest values
		saveLocalVals();
		saveMatch();
		report += "Play Levels (S,W,N,E): N/A, "+mSpadesView.m_AIStrength[1]+", "+mSpadesView.m_AIStrength[2]+", "+mSpadesView.m_AIStrength[3]+"\n";
		report += "Play Styles (S,W,N,E): N/A, "+mSpadesView.m_AIStyle[1]+", "+mSpadesView.m_AIStyle[2]+", "+mSpadesView.m_AIStyle[3]+"\n";
		report += "AI Type (S,W,N,E): N/A, "+mSpadesView.m_AIMode[1]+", "+mSpadesView.m_AIMode[2]+", "+mSpadesView.m_AIMode[3]+"\n\n";

		// gimme more
		report += "Lead Lowest Club: "+ (mSpadesView.m_rulesLeadClubs==1 ? "true": "false");

		// PASSING
		if (mSpadesView.m_rulesPassing==0)
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = FALSE, iNilPassingAllowed = FALSE, iAllow2cardPassing = FALSE"; 
		}
		else if (mSpadesView.m_rulesPassing==1)
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = TRUE, iNilPassingAllowed = FALSE, iAllow2cardPassing = FALSE"; 
		}
		else if (mSpadesView.m_rulesPassing==2)
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = TRUE, iNilPassingAllowed = TRUE, iAllow2cardPassing = FALSE"; 
		}
		else if (mSpadesView.m_rulesPassing==3)
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = TRUE, iNilPassingAllowed = FALSE, iAllow2cardPassing = TRUE"; 
		}
		else
		{
			report += "\nCard Passing: iBlindNilPassingAllowed = TRUE, iNilPassingAllowed = TRUE, iAllow2cardPassing = TRUE"; 
		}

		// more rules
		report += "\nPlay To: "+mSpadesView.m_rulesPlayTo;
		report += "\nTen Bag Penalty: "+mSpadesView.m_rulesTenBagPenalty;
		report += "\nBlind Nil Gap: "+mSpadesView.m_rulesBlindNilGap;
		report += "\nNil Bonus: "+mSpadesView.m_rulesNilScore;
		report += "\nBreak Spades: "+mSpadesView.m_rulesBreakSpades;
		report += "\nOvertrick Pts: "+mSpadesView.m_rulesOvertrickPts;
		report += "\n10for200 Available: "+mSpadesView.m_rules10for200rule;
		report += "\n10for200 Bid: "+mSpadesView.m_rules10for200bids;
		report += "\n10for200 Success: "+mSpadesView.m_rules10for200success;
		report += "\n10for200 Penalty: "+mSpadesView.m_rules10for200failure;
		report += "\n\n";


		// rewinding game FIRST!

		// CAPTURE this position so we can "snap back" afterwards
		int recordStart = mSpadesView.eng_getCurrentMoveInHistory();
		int recordEnd   = mSpadesView.eng_getTotalMovesInHistory();

		int purse = recordEnd-1;
		while (mSpadesView.mMoveHistory[purse*4]!=1) purse--;	// scan back to deal

		// skip past the deal
		purse++;

		mSpadesView.eng_jumpToGivenMove(purse);

		int handsPlayed = mSpadesView.eng_getHandsPlayed();

		int score_NS           = scoreData[28];
		int score_EW           = scoreData[29];
		int score_Bags_NS      = scoreData[30];
		int score_Bags_EW      = scoreData[31];

		int count = 0;
		// SCAN IN players cards! (e.g. all 13 cards as enum)
		report += "Cards at start of hand ------\n";
		for (int i=0;i<4;i++)
		{
			int cards[] = mSpadesView.eng_getHandCards(i);
			report += sides[i]+": ";
			for (int l=0;l<13;l++)
			{
				if (cards[l]>0) report += getCardText(cards[l])+" ";
			}
			report+="\n";
		}
		report+="----------------------------------------------\n\n";
		
		

		// jump to end
		mSpadesView.eng_jumpToGivenMove(recordEnd);

		byte side;
		int table         = -1;

		count = 0;
		for (int scanner=purse; scanner<=(recordEnd-1); scanner++)
		{
			side = mSpadesView.mMoveHistory[(scanner)*4+3];
			if (side<0 || side>3) continue;

			report += sides[side]+" ";
			// first player of session
			if (table==-1) table = side;

			// move types: 2 bid, 3 blind nil, 10 10for200, 4/5/9 pass, 6 card play
			if (mSpadesView.mMoveHistory[(scanner)*4]==2)
			{
				report += "Bid: "+mSpadesView.mMoveHistory[(scanner)*4+2]+"\n";	// bid count
				count++;
			}
			else if (mSpadesView.mMoveHistory[scanner*4]==3)
			{
				report += "Bid Blind Nil\n";
				count++;
			}
			else if (mSpadesView.mMoveHistory[scanner*4]==10)
			{
				report += "10for200 ("+mSpadesView.mMoveHistory[(scanner)*4+2]+")\n";
				count++;
			}
			else if (mSpadesView.mMoveHistory[scanner*4]==4 || 
					 mSpadesView.mMoveHistory[scanner*4]==5 || 
					 mSpadesView.mMoveHistory[scanner*4]==9)
			{
				// passes do not advance the count
				if (mSpadesView.getNumCardsToPass()>1)
				{
					if (mSpadesView.mMoveHistory[(scanner)*4+1]!=0)
						report += "Pass: "+getCardText(mSpadesView.mMoveHistory[(scanner)*4+1])+" "+getCardText(mSpadesView.mMoveHistory[(scanner)*4+2])+"\n";	// enums = card values AND suits
					else
						report += "Pass: NULL";
				}
				else
				{
					if (mSpadesView.mMoveHistory[(scanner)*4+1]!=0)
						report += "Pass: "+getCardText(mSpadesView.mMoveHistory[(scanner)*4+1])+"\n";
					else
						report += "Pass: NULL";
				}
			}
			else
			{
				if (mSpadesView.mMoveHistory[scanner*4]==6)	report += "Play: "+getCardText(mSpadesView.mMoveHistory[(scanner)*4+1])+"\n";
				count++;
			}
			if (count%4==0) report += "\n";
		}

		report += "\n\n"+"Cards now --------------------------\n";
		for (int i=0;i<4;i++)
		{
			int cards[] = mSpadesView.eng_getHandCards(i);
			report += sides[i]+": ";
			for (int l=0;l<13;l++)
			{
				if (cards[l]>0) report += getCardText(cards[l])+" ";
			}
			report+="\n";
		}
		report += "----------------------------------------------\n\n";

		report += "Tricks won (S,W,N,E): "+scoreData[6]+","+scoreData[9]+","+scoreData[7]+","+scoreData[10]+"\n\n";

		report += "\n\n";

		// full engine details
		{
			report += "\n\n--------ENGINE PARAMETERS--------\n\n";

			final String form = "\n#define %-19s %s";

			report += String.format(form,"WEST_LEVEL",mSpadesView.m_AIStrength[1]);
			if (mSpadesView.m_AIStrength[1]!=28) 
			{
				report +="  // ************** LOWER PLAY LEVEL DETECTED **************** ";
			}
			report += String.format(form,"WEST_STYLE",mSpadesView.m_AIStyle[1]);
			report += String.format(form,"WEST_AI",mSpadesView.m_AIMode[1]);
			report += String.format(form,"NORTH_LEVEL",mSpadesView.m_AIStrength[2]);
			if (mSpadesView.m_AIStrength[2]!=28) 
			{
				report +="  // ************** LOWER PLAY LEVEL DETECTED **************** ";
			}
			report += String.format(form,"NORTH_STYLE",mSpadesView.m_AIStyle[2]);
			report += String.format(form,"NORTH_AI",mSpadesView.m_AIMode[2]);
			report += String.format(form,"EAST_LEVEL",mSpadesView.m_AIStrength[3]);
			if (mSpadesView.m_AIStrength[3]!=28) 
			{
				report +="  // ************** LOWER PLAY LEVEL DETECTED **************** ";
			}
			report += String.format(form,"EAST_STYLE",mSpadesView.m_AIStyle[3]);
			report += String.format(form,"EAST_AI",mSpadesView.m_AIMode[3]);

			// unique deal
			report += String.format(form,"FORCEDEAL",mSpadesView.eng_getLastDealSeed());

			// first player of the session
			if (table>=0)
			{
				report += String.format(form,"FORCELEAD",seatNames[table]);
			}


			report += String.format(form,"AGGRESSIVE",mAggressive_int_1711+1);
			report += String.format(form,"ENCOURAGENIL",mEncourageNils_int_1711+1);

			report += String.format(form,"CARDPASSING",mSpadesView.m_rulesPassing);
			report += String.format(form,"BLINDNILGAP",mSpadesView.m_rulesBlindNilGap);

			report += String.format(form,"JOKERSET",jokersetNames[mJokers]);
			report += String.format(form,"ALLOW2CARDPASSING",mSpadesView.m_rulesPassing >= 3 ? 1 : 0);

			report += String.format(form,"TESTCLUBLEAD",mSpadesView.m_rulesLeadClubs);

			report += String.format(form,"BAGGINGCRED",mSpadesView.m_rulesOvertrickPts);
			report += String.format(form,"BAGGINGPEN",mSpadesView.m_rulesTenBagPenalty);

			report += String.format(form,"NS_POINTS",score_NS);
			report += String.format(form,"EW_POINTS",score_EW);
			report += String.format(form,"NS_BAGS",score_Bags_NS);
			report += String.format(form,"EW_BAGS",score_Bags_EW);

			if (mSpadesView.m_rulesPlayTo<100)
			{
				report += String.format(form,"HANDSLIMIT",mSpadesView.m_rulesPlayTo);
			}
			else 
			{
				report += String.format(form,"WINSCORE",mSpadesView.m_rulesPlayTo);
			}

			report += String.format(form,"HANDSPLAYED",handsPlayed);

			report += String.format(form,"BLINDNILGAP",mSpadesView.m_rulesBlindNilGap);

			report += String.format(form,"R10for200_Available",mSpadesView.m_rules10for200rule);
			report += String.format(form,"R10for200_Bid",mSpadesView.m_rules10for200bids);
			report += String.format(form,"R10for200_Success",mSpadesView.m_rules10for200success);
			report += String.format(form,"R10for200_Penalty",mSpadesView.m_rules10for200failure);

			report += String.format(form,"BREAKSPADES",mSpadesView.m_rulesBreakSpades);
			report += String.format(form,"NILBIDBONUS",mSpadesView.m_rulesNilScore);



			report += "\n\n-----------------------------\n\n";
		}


		// set engine to present time
		mSpadesView.eng_jumpToGivenMove(recordStart);

		return report;
	}

	@Override
	protected String getRateMeText()
	{
		return getString(R.string.rate_body);
	}
}
