/*
 * Keeps 85 int counters, all starting at 0. test(0) adds one to each counter exactly once through
 * a fixed tree of private helper methods; any other argument changes nothing. Public getters read
 * most counters directly. mValue99 and mValue100 can only be read through private getters, which
 * getValue98 calls and whose results it discards. The increments are plain read-add-write steps
 * with no locking, so callers that share one instance across threads must coordinate the calls
 * themselves.
 */
package nd.sdp.android.im.transmit_sdk.common;

import com.nd.sdp.imapp.fix.Hack;

public class TestInt {
	/**
	 * Incremented by test21 when j is 0.
	 */
	private int mValue;
	private int mValue1;
	private int mValue2;
	private int mValue3;
	private int mValue4;
	private int mValue5;
	private int mValue6;
	private int mValue7;
	private int mValue8;
	private int mValue9;
	private int mValue10;
	private int mValue11;
	private int mValue12;
	private int mValue13;
	private int mValue14;
	private int mValue15;
	private int mValue16;
	private int mValue17;
	private int mValue18;
	private int mValue19;
	private int mValue20;
	private int mValue21;
	private int mValue22;
	private int mValue23;
	private int mValue24;
	private int mValue25;
	private int mValue26;
	private int mValue27;
	private int mValue28;
	private int mValue29;
	private int mValue30;
	private int mValue31;
	private int mValue32;
	private int mValue33;
	private int mValue34;
	private int mValue35;
	private int mValue36;
	private int mValue37;
	private int mValue38;
	private int mValue39;
	private int mValue40;
	private int mValue41;
	private int mValue42;
	private int mValue43;
	private int mValue44;
	private int mValue45;
	private int mValue46;
	private int mValue47;
	private int mValue48;
	private int mValue49;
	private int mValue50;
	private int mValue51;
	private int mValue52;
	private int mValue53;
	private int mValue54;
	private int mValue55;
	private int mValue56;
	private int mValue57;
	private int mValue58;
	private int mValue59;
	private int mValue60;
	private int mValue61;
	private int mValue62;
	private int mValue63;
	private int mValue64;
	private int mValue65;
	private int mValue66;
	private int mValue67;
	private int mValue68;
	private int mValue69;
	private int mValue70;
	private int mValue71;
	private int mValue72;
	private int mValue73;
	private int mValue74;
	private int mValue75;
	private int mValue76;
	private int mValue77;
	private int mValue78;
	private int mValue79;
	private int mValue80;
	private int mValue81;
	/**
	 * Incremented by test100 together with mValue81, mValue99 and mValue100.
	 */
	private int mValue98;
	private int mValue99;
	private int mValue100;

	/**
	 * Sets no fields, so every counter starts at Java's default of 0. The Boolean.FALSE branch
	 * never runs.
	 */
	public TestInt() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Equals the number of test(0) calls made so far, as long as it has not wrapped past
	 * Integer.MAX_VALUE.
	 */
	public int getValue() {
		return mValue;
	}

	public int getValue1() {
		return mValue1;
	}

	public int getValue2() {
		return mValue2;
	}

	public int getValue3() {
		return mValue3;
	}

	public int getValue4() {
		return mValue4;
	}

	public int getValue5() {
		return mValue5;
	}

	public int getValue6() {
		return mValue6;
	}

	public int getValue7() {
		return mValue7;
	}

	public int getValue8() {
		return mValue8;
	}

	public int getValue9() {
		return mValue9;
	}

	public int getValue10() {
		return mValue10;
	}

	public int getValue11() {
		return mValue11;
	}

	public int getValue12() {
		return mValue12;
	}

	public int getValue13() {
		return mValue13;
	}

	public int getValue14() {
		return mValue14;
	}

	public int getValue15() {
		return mValue15;
	}

	public int getValue16() {
		return mValue16;
	}

	public int getValue17() {
		return mValue17;
	}

	public int getValue18() {
		return mValue18;
	}

	public int getValue19() {
		return mValue19;
	}

	public int getValue20() {
		return mValue20;
	}

	public int getValue21() {
		return mValue21;
	}

	public int getValue22() {
		return mValue22;
	}

	public int getValue23() {
		return mValue23;
	}

	public int getValue24() {
		return mValue24;
	}

	public int getValue25() {
		return mValue25;
	}

	public int getValue26() {
		return mValue26;
	}

	public int getValue27() {
		return mValue27;
	}

	public int getValue28() {
		return mValue28;
	}

	public int getValue29() {
		return mValue29;
	}

	public int getValue30() {
		return mValue30;
	}

	public int getValue31() {
		return mValue31;
	}

	public int getValue32() {
		return mValue32;
	}

	public int getValue33() {
		return mValue33;
	}

	public int getValue34() {
		return mValue34;
	}

	public int getValue35() {
		return mValue35;
	}

	public int getValue36() {
		return mValue36;
	}

	public int getValue37() {
		return mValue37;
	}

	public int getValue38() {
		return mValue38;
	}

	public int getValue39() {
		return mValue39;
	}

	public int getValue40() {
		return mValue40;
	}

	public int getValue41() {
		return mValue41;
	}

	public int getValue42() {
		return mValue42;
	}

	public int getValue43() {
		return mValue43;
	}

	public int getValue44() {
		return mValue44;
	}

	public int getValue45() {
		return mValue45;
	}

	public int getValue46() {
		return mValue46;
	}

	public int getValue47() {
		return mValue47;
	}

	public int getValue48() {
		return mValue48;
	}

	public int getValue49() {
		return mValue49;
	}

	public int getValue50() {
		return mValue50;
	}

	public int getValue51() {
		return mValue51;
	}

	public int getValue52() {
		return mValue52;
	}

	public int getValue53() {
		return mValue53;
	}

	public int getValue54() {
		return mValue54;
	}

	public int getValue55() {
		return mValue55;
	}

	public int getValue56() {
		return mValue56;
	}

	public int getValue57() {
		return mValue57;
	}

	public int getValue58() {
		return mValue58;
	}

	public int getValue59() {
		return mValue59;
	}

	public int getValue60() {
		return mValue60;
	}

	public int getValue61() {
		return mValue61;
	}

	public int getValue62() {
		return mValue62;
	}

	public int getValue63() {
		return mValue63;
	}

	public int getValue64() {
		return mValue64;
	}

	public int getValue65() {
		return mValue65;
	}

	public int getValue66() {
		return mValue66;
	}

	public int getValue67() {
		return mValue67;
	}

	public int getValue68() {
		return mValue68;
	}

	public int getValue69() {
		return mValue69;
	}

	public int getValue70() {
		return mValue70;
	}

	public int getValue71() {
		return mValue71;
	}

	public int getValue72() {
		return mValue72;
	}

	public int getValue73() {
		return mValue73;
	}

	public int getValue74() {
		return mValue74;
	}

	public int getValue75() {
		return mValue75;
	}

	public int getValue76() {
		return mValue76;
	}

	public int getValue77() {
		return mValue77;
	}

	public int getValue78() {
		return mValue78;
	}

	public int getValue79() {
		return mValue79;
	}

	public int getValue80() {
		return mValue80;
	}

	public int getValue81() {
		return mValue81;
	}

	/**
	 * Calls the two private getters first but ignores their results, so it returns only mValue98
	 * and has no side effects.
	 */
	public int getValue98() {
		getValue99();
		getValue100();
		return mValue98;
	}

	/**
	 * Private; within this class it is read only by getValue98.
	 */
	private int getValue99() {
		return mValue99;
	}

	/**
	 * Private; within this class it is read only by getValue98.
	 */
	private int getValue100() {
		return mValue100;
	}

	/**
	 * With j equal to 0, each counter rises by one. For example, three calls test(0), test(5),
	 * test(0) leave every counter at 2. The counters wrap to Integer.MIN_VALUE after 2147483647
	 * increments.
	 */
	public void test(int j){
		test20(j);
		test41(j);
		test42(j);
		test43(j);
		test61(j);
		test62(j);
		test63(j);
		test81(j);
		test82(j);
		test83(j);
		test100(j);
	}

	/**
	 * Groups three helpers that together cover mValue through mValue20, 21 counters.
	 */
	private void test20(int j) {
		test21(j);
		test22(j);
		test23(j);
	}
	/**
	 * Each of the seven checks repeats the j test independently, so for j equal to 0 exactly seven
	 * fields change, mValue through mValue6.
	 */
	private void test21(int j) {
		if(j == 0){
			mValue = mValue + 1;
		}
		if(j == 0){
			mValue1 = mValue1 + 1;
		}
		if(j == 0){
			mValue2 = mValue2 + 1;
		}
		if(j == 0){
			mValue3 = mValue3 + 1;
		}
		if(j == 0){
			mValue4 = mValue4 + 1;
		}
		if(j == 0){
			mValue5 = mValue5 + 1;
		}
		if(j == 0){
			mValue6 = mValue6 + 1;
		}
	}
	/**
	 * Covers mValue7 to mValue13, seven counters.
	 */
	private void test22(int j) {
		if(j == 0){
			mValue7 = mValue7 + 1;
		}
		if(j == 0){
			mValue8 = mValue8 + 1;
		}
		if(j == 0){
			mValue9 = mValue9 + 1;
		}
		if(j == 0){
			mValue10 = mValue10 + 1;
		}
		if(j == 0){
			mValue11 = mValue11 + 1;
		}
		if(j == 0){
			mValue12 = mValue12 + 1;
		}
		if(j == 0){
			mValue13 = mValue13 + 1;
		}
	}
	/**
	 * Covers mValue14 to mValue20, seven counters.
	 */
	private void test23(int j) {
		if(j == 0){
			mValue14 = mValue14 + 1;
		}
		if(j == 0){
			mValue15 = mValue15 + 1;
		}
		if(j == 0){
			mValue16 = mValue16 + 1;
		}
		if(j == 0){
			mValue17 = mValue17 + 1;
		}
		if(j == 0){
			mValue18 = mValue18 + 1;
		}
		if(j == 0){
			mValue19 = mValue19 + 1;
		}
		if(j == 0){
			mValue20 = mValue20 + 1;
		}
	}

	/**
	 * Covers mValue21 to mValue27, seven counters.
	 */
	private void test41(int j) {
		if(j == 0){
			mValue21 = mValue21 + 1;
		}
		if(j == 0){
			mValue22 = mValue22 + 1;
		}
		if(j == 0){
			mValue23 = mValue23 + 1;
		}
		if(j == 0){
			mValue24 = mValue24 + 1;
		}
		if(j == 0){
			mValue25 = mValue25 + 1;
		}
		if(j == 0){
			mValue26 = mValue26 + 1;
		}
		if(j == 0){
			mValue27 = mValue27 + 1;
		}
	}
	/**
	 * Covers mValue28 to mValue34, seven counters.
	 */
	private void test42(int j) {
		if(j == 0){
			mValue28 = mValue28 + 1;
		}
		if(j == 0){
			mValue29 = mValue29 + 1;
		}
		if(j == 0){
			mValue30 = mValue30 + 1;
		}
		if(j == 0){
			mValue31 = mValue31 + 1;
		}
		if(j == 0){
			mValue32 = mValue32 + 1;
		}
		if(j == 0){
			mValue33 = mValue33 + 1;
		}
		if(j == 0){
			mValue34 = mValue34 + 1;
		}
	}
	/**
	 * Covers only six counters, mValue35 to mValue40.
	 */
	private void test43(int j) {
		if(j == 0){
			mValue35 = mValue35 + 1;
		}
		if(j == 0){
			mValue36 = mValue36 + 1;
		}
		if(j == 0){
			mValue37 = mValue37 + 1;
		}
		if(j == 0){
			mValue38 = mValue38 + 1;
		}
		if(j == 0){
			mValue39 = mValue39 + 1;
		}
		if(j == 0){
			mValue40 = mValue40 + 1;
		}
	}

	/**
	 * Covers mValue41 to mValue47, seven counters.
	 */
	private void test61(int j) {
		if(j == 0){
			mValue41 = mValue41 + 1;
		}
		if(j == 0){
			mValue42 = mValue42 + 1;
		}
		if(j == 0){
			mValue43 = mValue43 + 1;
		}
		if(j == 0){
			mValue44 = mValue44 + 1;
		}
		if(j == 0){
			mValue45 = mValue45 + 1;
		}
		if(j == 0){
			mValue46 = mValue46 + 1;
		}
		if(j == 0){
			mValue47 = mValue47 + 1;
		}
	}
	/**
	 * Covers mValue48 to mValue54, seven counters.
	 */
	private void test62(int j) {
		if(j == 0){
			mValue48 = mValue48 + 1;
		}
		if(j == 0){
			mValue49 = mValue49 + 1;
		}
		if(j == 0){
			mValue50 = mValue50 + 1;
		}
		if(j == 0){
			mValue51 = mValue51 + 1;
		}
		if(j == 0){
			mValue52 = mValue52 + 1;
		}
		if(j == 0){
			mValue53 = mValue53 + 1;
		}
		if(j == 0){
			mValue54 = mValue54 + 1;
		}
	}
	/**
	 * Covers six counters, mValue55 to mValue60.
	 */
	private void test63(int j) {
		if(j == 0){
			mValue55 = mValue55 + 1;
		}
		if(j == 0){
			mValue56 = mValue56 + 1;
		}
		if(j == 0){
			mValue57 = mValue57 + 1;
		}
		if(j == 0){
			mValue58 = mValue58 + 1;
		}
		if(j == 0){
			mValue59 = mValue59 + 1;
		}
		if(j == 0){
			mValue60 = mValue60 + 1;
		}
	}

	/**
	 * Covers mValue61 to mValue67, seven counters.
	 */
	private void test81(int j) {
		if(j == 0){
			mValue61 = mValue61 + 1;
		}
		if(j == 0){
			mValue62 = mValue62 + 1;
		}
		if(j == 0){
			mValue63 = mValue63 + 1;
		}
		if(j == 0){
			mValue64 = mValue64 + 1;
		}
		if(j == 0){
			mValue65 = mValue65 + 1;
		}
		if(j == 0){
			mValue66 = mValue66 + 1;
		}
		if(j == 0){
			mValue67 = mValue67 + 1;
		}
	}
	/**
	 * Covers mValue68 to mValue74, seven counters.
	 */
	private void test82(int j) {
		if(j == 0){
			mValue68 = mValue68 + 1;
		}
		if(j == 0){
			mValue69 = mValue69 + 1;
		}
		if(j == 0){
			mValue70 = mValue70 + 1;
		}
		if(j == 0){
			mValue71 = mValue71 + 1;
		}
		if(j == 0){
			mValue72 = mValue72 + 1;
		}
		if(j == 0){
			mValue73 = mValue73 + 1;
		}
		if(j == 0){
			mValue74 = mValue74 + 1;
		}
	}
	/**
	 * Covers six counters, mValue75 to mValue80.
	 */
	private void test83(int j) {
		if(j == 0){
			mValue75 = mValue75 + 1;
		}
		if(j == 0){
			mValue76 = mValue76 + 1;
		}
		if(j == 0){
			mValue77 = mValue77 + 1;
		}
		if(j == 0){
			mValue78 = mValue78 + 1;
		}
		if(j == 0){
			mValue79 = mValue79 + 1;
		}
		if(j == 0){
			mValue80 = mValue80 + 1;
		}
	}

	/**
	 * Covers the last four counters. It is the only helper that changes mValue99 and mValue100,
	 * which no public getter returns.
	 */
	private void test100(int j) {
		if(j == 0){
			mValue81 = mValue81 + 1;
		}
		if(j == 0){
			mValue98 = mValue98 + 1;
		}
		if(j == 0){
			mValue99 = mValue99 + 1;
		}
		if(j == 0){
			mValue100 = mValue100 + 1;
		}
	}
}
