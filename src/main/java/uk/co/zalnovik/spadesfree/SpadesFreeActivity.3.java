package uk.co.zalnovik.spadesfree;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import uk.co.zalnovik.aifbase.AIFBase;

public class SpadesFreeActivity extends AIFBase {
	
	
	private Dialog dialogScore = null;
	
	private View.OnClickListener mScoreTableClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			int otherId0 = 0;
			int otherId1 = 0;
			int otherId2 = 0;
			int otherId3 = 0;
			int otherId4 = 0;
			int otherId5 = 0;
			int otherId6 = 0;
			int otherId7 = 0;
			
			boolean hasStar = ((TextView)dialogScore.findViewById(R.id.bid_us)).getText().toString().contains("*");
			boolean hasStarThem = ((TextView)dialogScore.findViewById(R.id.bid_them)).getText().toString().contains("*");
			
			// This is the value we want to explain...
			int cellValue = 0;
			try {
				cellValue = Integer.parseInt(((TextView)v).getText().toString().replaceAll("\\*", ""));
			} catch (NumberFormatException nfe) {
				// nothing to do
				return;
			}

			// Cells not listed here need no other values
			switch (v.getId()) {
			case R.id.score_us:
				otherId0 = R.id.bid_us;
				otherId1 = R.id.bonus_us;
				otherId2 = R.id.made_us;
				otherId3 = R.id.made_2;
				otherId4 = R.id.penalty_us;
				otherId5 = R.id.bid_2;
				otherId6 = R.id.bid_1;
				otherId7 = R.id.made_1;
				break;
			case R.id.score_them:
				otherId0 = R.id.bid_them;
				otherId1 = R.id.bonus_them;
				otherId2 = R.id.made_them;
				otherId3 = R.id.made_4;
				otherId4 = R.id.penalty_them;
				otherId5 = R.id.bid_4;
				otherId6 = R.id.bid_3;
				otherId7 = R.id.made_3;
				break;
			case R.id.bid_us:
				otherId0 = R.id.made_us;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_us:
				otherId0 = R.id.bid_us;
				otherId1 = R.id.bid_2;
				otherId2 = R.id.bid_1;
				otherId3 = 0;
				otherId4 = R.id.made_us;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bonus_us:
				otherId0 = R.id.made_us;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bags_us:
				otherId0 = R.id.bid_us;
				otherId1 = R.id.made_2;
				otherId2 = R.id.made_1;
				otherId3 = 0;
				otherId4 = R.id.bid_1;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = R.id.bid_2;
				break;
			case R.id.penalty_us:
				otherId0 = R.id.made_us;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bid_them:
				otherId0 = R.id.made_them;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_them:
				otherId0 = R.id.bid_them;
				otherId1 = R.id.bid_4;
				otherId2 = R.id.bid_3;
				otherId3 = 0;
				otherId4 = R.id.made_them;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bonus_them:
				otherId0 = R.id.made_them;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.bags_them:
				otherId0 = R.id.bid_them;
				otherId1 = R.id.made_4;
				otherId2 = R.id.made_3;
				otherId3 = 0;
				otherId4 = R.id.bid_3;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = R.id.bid_4;
				break;
			case R.id.penalty_them:
				otherId0 = R.id.made_them;
				otherId1 = 0;
				otherId2 = 0;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_1:
				otherId0 = R.id.bid_1;
				otherId1 = 0;
				otherId2 = R.id.bid_2;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_2:
				otherId0 = R.id.bid_2;
				otherId1 = 0;
				otherId2 = R.id.bid_1;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_3:
				otherId0 = R.id.bid_3;
				otherId1 = 0;
				otherId2 = R.id.bid_4;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
			case R.id.made_4:
				otherId0 = R.id.bid_4;
				otherId1 = 0;
				otherId2 = R.id.bid_3;
				otherId3 = 0;
				otherId4 = 0;
				otherId5 = 0;
				otherId6 = 0;
				otherId7 = 0;
				break;
				
			}
			
			int value0 = 0;
			int value1 = 0;
			int value2 = 0;
			int value3 = 0;
			int value4 = 0;
			int value5 = 0;
			int value6 = 0;
			int value7 = 0;
			
			// Get the other values, in the order the explanation expects them
			if (otherId0 != 0) {
				try {
					value0 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId0)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
					return;
				}
			}
			if (otherId2 != 0) {
				try {
					value1 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId2)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
					return;
				}
			}
			if (otherId1 != 0) {
				try {
					value2 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId1)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			
			if (otherId4 != 0) {
				try {
					value3 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId4)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			if (otherId7 != 0) {
				try {
					value4 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId7)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			if (otherId3 != 0) {
				try {
					value5 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId3)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			if (otherId6 != 0) {
				try {
					value6 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId6)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			if (otherId5 != 0) {
				try {
					value7 = Integer.parseInt(((TextView)dialogScore.findViewById(otherId5)).getText().toString().replaceAll("\\*", ""));
				} catch (NumberFormatException nfe) {
					// nothing to do 
				}
			}
			// Now depending on cellValue and the field clicked below we explain the supplied values...
			
			switch (v.getId()) {
				case R.id.score_us:
					createTextForScoreTableExplain(5,5,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
					break;
				case R.id.score_them:
					createTextForScoreTableExplain(6,5,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
					break;
				case R.id.bid_us:
					createTextForScoreTableExplain(5,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
					break;
				case R.id.made_us:
					createTextForScoreTableExplain(5,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
				break;
				case R.id.bonus_us:
					createTextForScoreTableExplain(5,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
					break;
				case R.id.bags_us:
					createTextForScoreTableExplain(5,2,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
					break;
				case R.id.penalty_us:
					createTextForScoreTableExplain(5,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
					break;
				case R.id.bid_them:
					createTextForScoreTableExplain(6,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
					break;
				case R.id.made_them:
					createTextForScoreTableExplain(6,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.bonus_them:
				createTextForScoreTableExplain(6,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.bags_them:
				createTextForScoreTableExplain(6,2,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_them:
				createTextForScoreTableExplain(6,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.made_1:
				createTextForScoreTableExplain(1,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.made_2:
				createTextForScoreTableExplain(2,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.made_3:
				createTextForScoreTableExplain(3,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.made_4:
				createTextForScoreTableExplain(4,1,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bid_1:
				createTextForScoreTableExplain(1,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
				break;
			case R.id.bid_2:
				createTextForScoreTableExplain(2,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStar);
				break;
			case R.id.bid_3:
				createTextForScoreTableExplain(3,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.bid_4:
				createTextForScoreTableExplain(4,0,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,hasStarThem);
				break;
			case R.id.bonus_1:
				createTextForScoreTableExplain(1,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bonus_2:
				createTextForScoreTableExplain(2,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bonus_3:
				createTextForScoreTableExplain(3,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bonus_4:
				createTextForScoreTableExplain(4,3,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_1:
				createTextForScoreTableExplain(1,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_2:
				createTextForScoreTableExplain(2,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_3:
				createTextForScoreTableExplain(3,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.penalty_4:
				createTextForScoreTableExplain(4,4,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.score_total_us:
				createTextForScoreTableExplain(5,6,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.score_total_them:
				createTextForScoreTableExplain(6,6,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bags_total_us:
				createTextForScoreTableExplain(5,7,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			case R.id.bags_total_them:
				createTextForScoreTableExplain(6,7,cellValue,value0,value1,value2,value3,value4,value5,value6,value7,false);
				break;
			}
			
			
			
		}
		
	};



}
