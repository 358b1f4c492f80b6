/*
 * Holds 85 string fields that `test` grows together: one call with the argument "0" appends the
 * text "1" once to every field. `test` drives twelve helpers in a fixed order, `test20` through
 * `test83`, and then `test100`. The helpers are grouped into blocks of six or seven fields each,
 * and every field belongs to exactly one helper. The fields start as null, so the first append
 * gives "null1". Any argument other than "0" leaves all fields unchanged. The public getters read
 * the fields back. No method resets or assigns a field except by appending.
 */
package nd.sdp.android.im.transmit_sdk.common;

import com.nd.sdp.imapp.fix.Hack;

public class TestString {
    /**
     * ZERO has the same content as the literal "0" that the other helpers use, and `equals`
     * compares content. So `test100` matches exactly the same input as they do. ONE is the only
     * text ever appended to a field.
     */
    private static final String ZERO = "0";
    private static final String ONE = "1";
    /**
     * None of these fields has an initializer, so each is null until its first append. Java string
     * concatenation turns null into "null", so one call of test("0") makes this field "null1", and
     * a second makes it "null11".
     */
    private String mValue;
    private String mValue1;
    private String mValue2;
    private String mValue3;
    private String mValue4;
    private String mValue5;
    private String mValue6;
    private String mValue7;
    private String mValue8;
    private String mValue9;
    private String mValue10;
    private String mValue11;
    private String mValue12;
    private String mValue13;
    private String mValue14;
    private String mValue15;
    private String mValue16;
    private String mValue17;
    private String mValue18;
    private String mValue19;
    private String mValue20;
    private String mValue21;
    private String mValue22;
    private String mValue23;
    private String mValue24;
    private String mValue25;
    private String mValue26;
    private String mValue27;
    private String mValue28;
    private String mValue29;
    private String mValue30;
    private String mValue31;
    private String mValue32;
    private String mValue33;
    private String mValue34;
    private String mValue35;
    private String mValue36;
    private String mValue37;
    private String mValue38;
    private String mValue39;
    private String mValue40;
    private String mValue41;
    private String mValue42;
    private String mValue43;
    private String mValue44;
    private String mValue45;
    private String mValue46;
    private String mValue47;
    private String mValue48;
    private String mValue49;
    private String mValue50;
    private String mValue51;
    private String mValue52;
    private String mValue53;
    private String mValue54;
    private String mValue55;
    private String mValue56;
    private String mValue57;
    private String mValue58;
    private String mValue59;
    private String mValue60;
    private String mValue61;
    private String mValue62;
    private String mValue63;
    private String mValue64;
    private String mValue65;
    private String mValue66;
    private String mValue67;
    private String mValue68;
    private String mValue69;
    private String mValue70;
    private String mValue71;
    private String mValue72;
    private String mValue73;
    private String mValue74;
    private String mValue75;
    private String mValue76;
    private String mValue77;
    private String mValue78;
    private String mValue79;
    private String mValue80;
    private String mValue81;
    /**
     * The numbering jumps from 81 to 98. `mValue81`, `mValue98`, `mValue99` and `mValue100` are
     * the four fields that only `test100` appends to.
     */
    private String mValue98;
    private String mValue99;
    private String mValue100;

    /**
     * Besides the check below, the constructor sets nothing, so a new instance has all 85 fields
     * null.
     */
    public TestString() {
        // `Boolean.FALSE` unboxes to false, so the print never runs at runtime. The class literal
        // still makes this class reference `Hack` at compile time.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Private getter; inside this file its only caller is `getValue98`.
     */
    private String getValue100() {
        return mValue100;
    }

    /**
     * Private getter; inside this file its only caller is `getValue98`.
     */
    private String getValue99() {
        return mValue99;
    }

    /**
     * Appends to `mValue81`, `mValue98`, `mValue99` and `mValue100`. It runs last in `test`, so
     * these four fields are updated after the other 81.
     */
    private void test100(String dd) {
        // This first check uses the literal, while the three below use ZERO. Both compare equal
        // for the same input. A null `dd` throws NullPointerException here because `equals` is
        // called on it.
        if (dd.equals("0")) {
            mValue81 = mValue81 + ONE;
        }
        if (dd.equals(ZERO)) {
            mValue98 = mValue98 + ONE;
        }
        if (dd.equals(ZERO)) {
            mValue99 = mValue99 + ONE;
        }
        if (dd.equals(ZERO)) {
            mValue100 = mValue100 + ONE;
        }
    }

    /**
     * Covers `mValue` through `mValue20` by running `test21`, `test22` and `test23` in that order,
     * seven fields each. It is the only helper that delegates instead of appending itself.
     */
    private void test20(String dd) {
        test21(dd);
        test22(dd);
        test23(dd);
    }

    /**
     * Appends to `mValue` and `mValue1` through `mValue6`. Each check is separate, so every
     * matching field gets exactly one append per call.
     */
    private void test21(String dd) {
        if (dd.equals("0")) {
            // For example, with dd = "0" and `mValue` null, `mValue` becomes "null1"; with dd =
            // "1" it stays null.
            mValue = mValue + ONE;
        }
        if (dd.equals("0")) {
            mValue1 = mValue1 + ONE;
        }
        if (dd.equals("0")) {
            mValue2 = mValue2 + ONE;
        }
        if (dd.equals("0")) {
            mValue3 = mValue3 + ONE;
        }
        if (dd.equals("0")) {
            mValue4 = mValue4 + ONE;
        }
        if (dd.equals("0")) {
            mValue5 = mValue5 + ONE;
        }
        if (dd.equals("0")) {
            mValue6 = mValue6 + ONE;
        }
    }

    /**
     * Appends to `mValue7` through `mValue13` under the same per-field "0" check.
     */
    private void test22(String dd) {
        if (dd.equals("0")) {
            mValue7 = mValue7 + ONE;
        }
        if (dd.equals("0")) {
            mValue8 = mValue8 + ONE;
        }
        if (dd.equals("0")) {
            mValue9 = mValue9 + ONE;
        }
        if (dd.equals("0")) {
            mValue10 = mValue10 + ONE;
        }
        if (dd.equals("0")) {
            mValue11 = mValue11 + ONE;
        }
        if (dd.equals("0")) {
            mValue12 = mValue12 + ONE;
        }
        if (dd.equals("0")) {
            mValue13 = mValue13 + ONE;
        }
    }

    /**
     * Appends to `mValue14` through `mValue20`, which completes the range that `test20` covers.
     */
    private void test23(String dd) {
        if (dd.equals("0")) {
            mValue14 = mValue14 + ONE;
        }
        if (dd.equals("0")) {
            mValue15 = mValue15 + ONE;
        }
        if (dd.equals("0")) {
            mValue16 = mValue16 + ONE;
        }
        if (dd.equals("0")) {
            mValue17 = mValue17 + ONE;
        }
        if (dd.equals("0")) {
            mValue18 = mValue18 + ONE;
        }
        if (dd.equals("0")) {
            mValue19 = mValue19 + ONE;
        }
        if (dd.equals("0")) {
            mValue20 = mValue20 + ONE;
        }
    }

    /**
     * Appends to `mValue21` through `mValue27`. `test` calls it right after `test20`.
     */
    private void test41(String dd) {
        if (dd.equals("0")) {
            mValue21 = mValue21 + ONE;
        }
        if (dd.equals("0")) {
            mValue22 = mValue22 + ONE;
        }
        if (dd.equals("0")) {
            mValue23 = mValue23 + ONE;
        }
        if (dd.equals("0")) {
            mValue24 = mValue24 + ONE;
        }
        if (dd.equals("0")) {
            mValue25 = mValue25 + ONE;
        }
        if (dd.equals("0")) {
            mValue26 = mValue26 + ONE;
        }
        if (dd.equals("0")) {
            mValue27 = mValue27 + ONE;
        }
    }

    /**
     * Appends to `mValue28` through `mValue34`.
     */
    private void test42(String dd) {
        if (dd.equals("0")) {
            mValue28 = mValue28 + ONE;
        }
        if (dd.equals("0")) {
            mValue29 = mValue29 + ONE;
        }
        if (dd.equals("0")) {
            mValue30 = mValue30 + ONE;
        }
        if (dd.equals("0")) {
            mValue31 = mValue31 + ONE;
        }
        if (dd.equals("0")) {
            mValue32 = mValue32 + ONE;
        }
        if (dd.equals("0")) {
            mValue33 = mValue33 + ONE;
        }
        if (dd.equals("0")) {
            mValue34 = mValue34 + ONE;
        }
    }

    /**
     * Appends to `mValue35` through `mValue40`, six fields where most helpers handle seven.
     */
    private void test43(String dd) {
        if (dd.equals("0")) {
            mValue35 = mValue35 + ONE;
        }
        if (dd.equals("0")) {
            mValue36 = mValue36 + ONE;
        }
        if (dd.equals("0")) {
            mValue37 = mValue37 + ONE;
        }
        if (dd.equals("0")) {
            mValue38 = mValue38 + ONE;
        }
        if (dd.equals("0")) {
            mValue39 = mValue39 + ONE;
        }
        if (dd.equals("0")) {
            mValue40 = mValue40 + ONE;
        }
    }

    /**
     * Appends to `mValue41` through `mValue47`.
     */
    private void test61(String dd) {
        if (dd.equals("0")) {
            mValue41 = mValue41 + ONE;
        }
        if (dd.equals("0")) {
            mValue42 = mValue42 + ONE;
        }
        if (dd.equals("0")) {
            mValue43 = mValue43 + ONE;
        }
        if (dd.equals("0")) {
            mValue44 = mValue44 + ONE;
        }
        if (dd.equals("0")) {
            mValue45 = mValue45 + ONE;
        }
        if (dd.equals("0")) {
            mValue46 = mValue46 + ONE;
        }
        if (dd.equals("0")) {
            mValue47 = mValue47 + ONE;
        }
    }

    /**
     * Appends to `mValue48` through `mValue54`.
     */
    private void test62(String dd) {
        if (dd.equals("0")) {
            mValue48 = mValue48 + ONE;
        }
        if (dd.equals("0")) {
            mValue49 = mValue49 + ONE;
        }
        if (dd.equals("0")) {
            mValue50 = mValue50 + ONE;
        }
        if (dd.equals("0")) {
            mValue51 = mValue51 + ONE;
        }
        if (dd.equals("0")) {
            mValue52 = mValue52 + ONE;
        }
        if (dd.equals("0")) {
            mValue53 = mValue53 + ONE;
        }
        if (dd.equals("0")) {
            mValue54 = mValue54 + ONE;
        }
    }

    /**
     * Appends to `mValue55` through `mValue60`, six fields.
     */
    private void test63(String dd) {
        if (dd.equals("0")) {
            mValue55 = mValue55 + ONE;
        }
        if (dd.equals("0")) {
            mValue56 = mValue56 + ONE;
        }
        if (dd.equals("0")) {
            mValue57 = mValue57 + ONE;
        }
        if (dd.equals("0")) {
            mValue58 = mValue58 + ONE;
        }
        if (dd.equals("0")) {
            mValue59 = mValue59 + ONE;
        }
        if (dd.equals("0")) {
            mValue60 = mValue60 + ONE;
        }
    }

    /**
     * Appends to `mValue61` through `mValue67`.
     */
    private void test81(String dd) {
        if (dd.equals("0")) {
            mValue61 = mValue61 + ONE;
        }
        if (dd.equals("0")) {
            mValue62 = mValue62 + ONE;
        }
        if (dd.equals("0")) {
            mValue63 = mValue63 + ONE;
        }
        if (dd.equals("0")) {
            mValue64 = mValue64 + ONE;
        }
        if (dd.equals("0")) {
            mValue65 = mValue65 + ONE;
        }
        if (dd.equals("0")) {
            mValue66 = mValue66 + ONE;
        }
        if (dd.equals("0")) {
            mValue67 = mValue67 + ONE;
        }
    }

    /**
     * Appends to `mValue68` through `mValue74`.
     */
    private void test82(String dd) {
        if (dd.equals("0")) {
            mValue68 = mValue68 + ONE;
        }
        if (dd.equals("0")) {
            mValue69 = mValue69 + ONE;
        }
        if (dd.equals("0")) {
            mValue70 = mValue70 + ONE;
        }
        if (dd.equals("0")) {
            mValue71 = mValue71 + ONE;
        }
        if (dd.equals("0")) {
            mValue72 = mValue72 + ONE;
        }
        if (dd.equals("0")) {
            mValue73 = mValue73 + ONE;
        }
        if (dd.equals("0")) {
            mValue74 = mValue74 + ONE;
        }
    }

    /**
     * Appends to `mValue75` through `mValue80`. `mValue81` is not appended here; `test100` handles
     * it.
     */
    private void test83(String dd) {
        if (dd.equals("0")) {
            mValue75 = mValue75 + ONE;
        }
        if (dd.equals("0")) {
            mValue76 = mValue76 + ONE;
        }
        if (dd.equals("0")) {
            mValue77 = mValue77 + ONE;
        }
        if (dd.equals("0")) {
            mValue78 = mValue78 + ONE;
        }
        if (dd.equals("0")) {
            mValue79 = mValue79 + ONE;
        }
        if (dd.equals("0")) {
            mValue80 = mValue80 + ONE;
        }
    }

    /**
     * Each public getter returns the field's current reference. That is null before any test("0")
     * call, and after n such calls it is "null" followed by n ones.
     */
    public String getValue() {
        return mValue;
    }

    public String getValue1() {
        return mValue1;
    }

    public String getValue10() {
        return mValue10;
    }

    public String getValue11() {
        return mValue11;
    }

    public String getValue12() {
        return mValue12;
    }

    public String getValue13() {
        return mValue13;
    }

    public String getValue14() {
        return mValue14;
    }

    public String getValue15() {
        return mValue15;
    }

    public String getValue16() {
        return mValue16;
    }

    public String getValue17() {
        return mValue17;
    }

    public String getValue18() {
        return mValue18;
    }

    public String getValue19() {
        return mValue19;
    }

    public String getValue2() {
        return mValue2;
    }

    public String getValue20() {
        return mValue20;
    }

    public String getValue21() {
        return mValue21;
    }

    public String getValue22() {
        return mValue22;
    }

    public String getValue23() {
        return mValue23;
    }

    public String getValue24() {
        return mValue24;
    }

    public String getValue25() {
        return mValue25;
    }

    public String getValue26() {
        return mValue26;
    }

    public String getValue27() {
        return mValue27;
    }

    public String getValue28() {
        return mValue28;
    }

    public String getValue29() {
        return mValue29;
    }

    public String getValue3() {
        return mValue3;
    }

    public String getValue30() {
        return mValue30;
    }

    public String getValue31() {
        return mValue31;
    }

    public String getValue32() {
        return mValue32;
    }

    public String getValue33() {
        return mValue33;
    }

    public String getValue34() {
        return mValue34;
    }

    public String getValue35() {
        return mValue35;
    }

    public String getValue36() {
        return mValue36;
    }

    public String getValue37() {
        return mValue37;
    }

    public String getValue38() {
        return mValue38;
    }

    public String getValue39() {
        return mValue39;
    }

    public String getValue4() {
        return mValue4;
    }

    public String getValue40() {
        return mValue40;
    }

    public String getValue41() {
        return mValue41;
    }

    public String getValue42() {
        return mValue42;
    }

    public String getValue43() {
        return mValue43;
    }

    public String getValue44() {
        return mValue44;
    }

    public String getValue45() {
        return mValue45;
    }

    public String getValue46() {
        return mValue46;
    }

    public String getValue47() {
        return mValue47;
    }

    public String getValue48() {
        return mValue48;
    }

    public String getValue49() {
        return mValue49;
    }

    public String getValue5() {
        return mValue5;
    }

    public String getValue50() {
        return mValue50;
    }

    public String getValue51() {
        return mValue51;
    }

    public String getValue52() {
        return mValue52;
    }

    public String getValue53() {
        return mValue53;
    }

    public String getValue54() {
        return mValue54;
    }

    public String getValue55() {
        return mValue55;
    }

    public String getValue56() {
        return mValue56;
    }

    public String getValue57() {
        return mValue57;
    }

    public String getValue58() {
        return mValue58;
    }

    public String getValue59() {
        return mValue59;
    }

    public String getValue6() {
        return mValue6;
    }

    public String getValue60() {
        return mValue60;
    }

    public String getValue61() {
        return mValue61;
    }

    public String getValue62() {
        return mValue62;
    }

    public String getValue63() {
        return mValue63;
    }

    public String getValue64() {
        return mValue64;
    }

    public String getValue65() {
        return mValue65;
    }

    public String getValue66() {
        return mValue66;
    }

    public String getValue67() {
        return mValue67;
    }

    public String getValue68() {
        return mValue68;
    }

    public String getValue69() {
        return mValue69;
    }

    public String getValue7() {
        return mValue7;
    }

    public String getValue70() {
        return mValue70;
    }

    public String getValue71() {
        return mValue71;
    }

    public String getValue72() {
        return mValue72;
    }

    public String getValue73() {
        return mValue73;
    }

    public String getValue74() {
        return mValue74;
    }

    public String getValue75() {
        return mValue75;
    }

    public String getValue76() {
        return mValue76;
    }

    public String getValue77() {
        return mValue77;
    }

    public String getValue78() {
        return mValue78;
    }

    public String getValue79() {
        return mValue79;
    }

    public String getValue8() {
        return mValue8;
    }

    public String getValue80() {
        return mValue80;
    }

    /**
     * `mValue81` is filled by `test100` rather than by a numbered block helper, so it changes in
     * the last step of `test`.
     */
    public String getValue81() {
        return mValue81;
    }

    public String getValue9() {
        return mValue9;
    }

    /**
     * Calls the two private getters first and discards their results, then returns `mValue98`. The
     * value returned depends only on `mValue98`.
     */
    public String getValue98() {
        getValue99();
        getValue100();
        return mValue98;
    }

    /**
     * Runs every helper once, in a fixed order, with the same argument. One call of test("0")
     * appends ONE to each of the 85 fields exactly once. Because the first helper to run calls
     * `equals` on `dd`, a null argument throws before any field changes.
     */
    public void test(String dd) {
        // Runs first and covers `mValue` to `mValue20` through its three sub-helpers.
        test20(dd);
        test41(dd);
        test42(dd);
        test43(dd);
        test61(dd);
        test62(dd);
        test63(dd);
        test81(dd);
        test82(dd);
        test83(dd);
        // Runs last and updates the four fields outside the numbered blocks.
        test100(dd);
    }
}
