/*
 * Keeps one shared set of chair values in a lazily created singleton. Decoded values come in
 * through setters, readers take them out through getters, and doClear puts every field back to its
 * declared starting value. Only the creation of the instance is guarded by a lock on the class.
 * Each accessor reads or writes a single field without locking, except setClapState and setTime,
 * which each write a pair. toString prints every field on one line.
 */
package com.melrirex.project628x9.ble;

import com.melrirex.project628x9.bean.ProgramListBean;

import java.util.Arrays;

/**
 * Process-wide holder of the chair state last decoded from its frames by BleHelper. The running
 * time is kept as the two values of the 7BB210 frame (read as hour and minute).
 */
public class MassageArmchair {

    /**
     * volatile makes other threads see the reference only after construction has finished, so the
     * unlocked first check in getInstance never hands out a partly built object.
     */
    private static volatile MassageArmchair instance;

    /**
     * Null until a setter fills it and again after doClear, so any caller of getProgram must allow
     * for null.
     */
    private ProgramListBean program;
    private int source;
    /**
     * Boolean flags start false and int values start 0, the same values doClear restores. Before
     * any data arrives, powerState therefore reads false just as it would for a chair that
     * reported itself off.
     */
    private boolean powerState;
    private boolean pauseState;
    private boolean resetState;
    private boolean legUpDownFlag;
    private boolean legSpreadShrinkFlag;
    /**
     * The level and speed ints are stored exactly as given. Nothing here checks a range, so a
     * negative or very large value is kept as is.
     */
    private int fourDIntensity;
    private int strikeStrength;
    private int inflationIntensity;
    private int kneadingSpeed;
    private int gasIndex;
    private int humanCondition;
    private boolean warmBackState;
    private boolean kneeTemperatureState;
    private boolean footState;
    private boolean spotState;
    private boolean rangeState;
    /**
     * These five technique fields are ints rather than booleans like the flags around them, so
     * each can hold more than two values.
     */
    private int kneadState;
    private int shiatsuState;
    private int swedishState;
    private int tapState;
    private int rollState;
    private boolean kneeCareState;
    private boolean footRollerState;
    private boolean handRollerState;
    private boolean tdrnGj;
    private boolean hotBackGj;
    private boolean shouldNeckState;
    private boolean armState;
    private boolean waistArmState;
    private boolean smallLegState;
    private boolean tdrnAuto;
    /**
     * Index fields start at 0 and return to 0 on doClear, so a value of 0 alone cannot tell
     * "reported as 0" apart from "never reported".
     */
    private int voiceIndex;
    private int languageIndex;
    private boolean wantToMassage;
    /**
     * Starts as an empty string rather than null, and doClear restores that, so readers get ""
     * until a real value or an explicit null is set.
     */
    private String wifiIndex = "";
    /**
     * Each movement direction is a separate flag with its own setter, so the up and down flags of
     * one part are changed by separate calls.
     */
    private boolean positionUp;
    private boolean positionDown;
    private boolean backUpState;
    private boolean backDownState;
    private boolean legUpState;
    private boolean legDownState;
    private boolean smallLegDown1State;
    private boolean smallLegUp1State;
    private boolean smallLegDown2State;
    private boolean smallLegUp2State;
    private boolean zeroGravityState;
    private boolean storageState;
    private boolean expandState;
    private boolean ledState;
    private int ledIndex;
    private int acupointIndex;
    private int widthIndex;
    private boolean fullbackState;
    private boolean shouldNeck4DState;
    private boolean waistRollingState;
    private boolean fullBodyState;
    private boolean sheetState;
    private int checkPoint;
    /**
     * oxygenValue and pulseValue are separate from the result values further down; setting one
     * leaves the other unchanged.
     */
    private int acheOxygenDetection;
    private int oxygenValue;
    private int pulseValue;
    private int fatigueIndex;
    private boolean handleState;
    private boolean getCV;
    private int painCheckIndex;
    /**
     * The four per-part results are independent ints, each 0 until set and after doClear.
     */
    private int resultNeck;
    private int resultShoulder;
    private int resultBack;
    private int resultWaist;
    private boolean getPain;
    /**
     * Oxygen and pulse each have three fields: an int result, a result text that starts as "", and
     * a reading array that starts with length 0.
     */
    private int oxygenResultValue;
    private String oxygenResultState = "";
    /**
     * A zero-length array rather than null, so getOxygenList().length is 0 before any readings and
     * after doClear, instead of throwing.
     */
    private int[] oxygenList = new int[0];
    private int pulseResultValue;
    private String pulseResultState = "";
    private int[] pulseRateList = new int[0];
    private String fatigueResultState = "";
    /**
     * The two clap values are written together by setClapState and printed together by toString as
     * first/second, for example clap=2/1.
     */
    private int clapState;
    private int clapSecondState;
    /**
     * No clock range is applied; setTime stores both values exactly as given.
     */
    private int hour;
    private int minute;

    /**
     * Private, so getInstance is the only way to obtain the object, and there is at most one per
     * class loader.
     */
    private MassageArmchair() {
    }

    /**
     * The first null check skips the lock once the instance exists, so later calls cost only a
     * volatile read. Every call after the first returns the same object.
     */
    public static MassageArmchair getInstance() {
        if (null == instance) {
            synchronized (MassageArmchair.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the outer check and taking the lock. Without this second check,
                // two threads could each build their own object.
                if (null == instance) {
                    instance = new MassageArmchair();
                }
            }
        }
        return instance;
    }

    /**
     * Back to the state of a chair that never reported (used when the link is lost).
     */
    public void doClear() {
        // Only the fields are reset; the singleton object stays the same, so references that
        // callers already hold stay valid and see the cleared values. Any field added to the class
        // also needs a line here, or its last value survives a clear.
        program = null;
        source = 0;
        powerState = false;
        pauseState = false;
        resetState = false;
        legUpDownFlag = false;
        legSpreadShrinkFlag = false;
        fourDIntensity = 0;
        strikeStrength = 0;
        inflationIntensity = 0;
        kneadingSpeed = 0;
        gasIndex = 0;
        humanCondition = 0;
        warmBackState = false;
        kneeTemperatureState = false;
        footState = false;
        spotState = false;
        rangeState = false;
        kneadState = 0;
        shiatsuState = 0;
        swedishState = 0;
        tapState = 0;
        rollState = 0;
        kneeCareState = false;
        footRollerState = false;
        handRollerState = false;
        tdrnGj = false;
        hotBackGj = false;
        shouldNeckState = false;
        armState = false;
        waistArmState = false;
        smallLegState = false;
        tdrnAuto = false;
        voiceIndex = 0;
        languageIndex = 0;
        wantToMassage = false;
        // Strings go back to "" and arrays to new zero-length arrays, matching their declared
        // starting values, so readers see the same non-null defaults as a freshly created object.
        wifiIndex = "";
        positionUp = false;
        positionDown = false;
        backUpState = false;
        backDownState = false;
        legUpState = false;
        legDownState = false;
        smallLegDown1State = false;
        smallLegUp1State = false;
        smallLegDown2State = false;
        smallLegUp2State = false;
        zeroGravityState = false;
        storageState = false;
        expandState = false;
        ledState = false;
        ledIndex = 0;
        acupointIndex = 0;
        widthIndex = 0;
        fullbackState = false;
        shouldNeck4DState = false;
        waistRollingState = false;
        fullBodyState = false;
        sheetState = false;
        checkPoint = 0;
        acheOxygenDetection = 0;
        oxygenValue = 0;
        pulseValue = 0;
        fatigueIndex = 0;
        handleState = false;
        getCV = false;
        painCheckIndex = 0;
        resultNeck = 0;
        resultShoulder = 0;
        resultBack = 0;
        resultWaist = 0;
        getPain = false;
        oxygenResultValue = 0;
        oxygenResultState = "";
        // A new empty array is assigned instead of clearing the old one. An array a caller got
        // earlier from getOxygenList keeps its old elements and is no longer the stored one.
        oxygenList = new int[0];
        pulseResultValue = 0;
        pulseResultState = "";
        pulseRateList = new int[0];
        fatigueResultState = "";
        clapState = 0;
        clapSecondState = 0;
        // Time returns to 0 and 0, which toString prints as time=0:0.
        hour = 0;
        minute = 0;
    }

    /**
     * Sets both clap values in one call. Apart from doClear, no other method changes them, so they
     * only ever change as a pair.
     */
    public void setClapState(int clapState, int clapSecondState) {
        this.clapState = clapState;
        this.clapSecondState = clapSecondState;
    }

    /**
     * Sets both time parts in one call and stores them unchanged. An hour of 25 or a minute of 70
     * would be kept and printed as given.
     */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Returns the hour last passed to setTime, or 0 before any call and after doClear.
     */
    public int getHour() {
        return hour;
    }

    /**
     * Returns the minute last passed to setTime, or 0 before any call and after doClear.
     */
    public int getMinute() {
        return minute;
    }

    public ProgramListBean getProgram() {
        return program;
    }

    public void setProgram(ProgramListBean program) {
        this.program = program;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Returns false both when false was set and when nothing has been set or doClear has run, so
     * this value alone cannot separate those cases.
     */
    public boolean isPowerState() {
        return powerState;
    }

    /**
     * Like every setter here, it stores the value without validation and notifies no listener.
     * Anything that has to react to a change must be told separately.
     */
    public void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }

    public boolean isPauseState() {
        return pauseState;
    }

    public void setPauseState(boolean pauseState) {
        this.pauseState = pauseState;
    }

    public boolean isResetState() {
        return resetState;
    }

    public void setResetState(boolean resetState) {
        this.resetState = resetState;
    }

    public boolean isLegUpDownFlag() {
        return legUpDownFlag;
    }

    public void setLegUpDownFlag(boolean legUpDownFlag) {
        this.legUpDownFlag = legUpDownFlag;
    }

    public boolean isLegSpreadShrinkFlag() {
        return legSpreadShrinkFlag;
    }

    public void setLegSpreadShrinkFlag(boolean legSpreadShrinkFlag) {
        this.legSpreadShrinkFlag = legSpreadShrinkFlag;
    }

    public int getFourDIntensity() {
        return fourDIntensity;
    }

    public void setFourDIntensity(int fourDIntensity) {
        this.fourDIntensity = fourDIntensity;
    }

    public int getStrikeStrength() {
        return strikeStrength;
    }

    public void setStrikeStrength(int strikeStrength) {
        this.strikeStrength = strikeStrength;
    }

    public int getInflationIntensity() {
        return inflationIntensity;
    }

    public void setInflationIntensity(int inflationIntensity) {
        this.inflationIntensity = inflationIntensity;
    }

    public int getKneadingSpeed() {
        return kneadingSpeed;
    }

    public void setKneadingSpeed(int kneadingSpeed) {
        this.kneadingSpeed = kneadingSpeed;
    }

    public int getGasIndex() {
        return gasIndex;
    }

    public void setGasIndex(int gasIndex) {
        this.gasIndex = gasIndex;
    }

    public int getHumanCondition() {
        return humanCondition;
    }

    public void setHumanCondition(int humanCondition) {
        this.humanCondition = humanCondition;
    }

    public boolean isWarmBackState() {
        return warmBackState;
    }

    public void setWarmBackState(boolean warmBackState) {
        this.warmBackState = warmBackState;
    }

    public boolean isKneeTemperatureState() {
        return kneeTemperatureState;
    }

    public void setKneeTemperatureState(boolean kneeTemperatureState) {
        this.kneeTemperatureState = kneeTemperatureState;
    }

    public boolean isFootState() {
        return footState;
    }

    public void setFootState(boolean footState) {
        this.footState = footState;
    }

    public boolean isSpotState() {
        return spotState;
    }

    public void setSpotState(boolean spotState) {
        this.spotState = spotState;
    }

    public boolean isRangeState() {
        return rangeState;
    }

    public void setRangeState(boolean rangeState) {
        this.rangeState = rangeState;
    }

    public int getKneadState() {
        return kneadState;
    }

    public void setKneadState(int kneadState) {
        this.kneadState = kneadState;
    }

    public int getShiatsuState() {
        return shiatsuState;
    }

    public void setShiatsuState(int shiatsuState) {
        this.shiatsuState = shiatsuState;
    }

    public int getSwedishState() {
        return swedishState;
    }

    public void setSwedishState(int swedishState) {
        this.swedishState = swedishState;
    }

    public int getTapState() {
        return tapState;
    }

    public void setTapState(int tapState) {
        this.tapState = tapState;
    }

    public int getRollState() {
        return rollState;
    }

    public void setRollState(int rollState) {
        this.rollState = rollState;
    }

    public void setKneeCareState(boolean kneeCareState) {
        this.kneeCareState = kneeCareState;
    }

    public void setFootRollerState(boolean footRollerState) {
        this.footRollerState = footRollerState;
    }

    public boolean isHandRollerState() {
        return handRollerState;
    }

    public void setHandRollerState(boolean handRollerState) {
        this.handRollerState = handRollerState;
    }

    public void setTdrnGj(boolean tdrnGj) {
        this.tdrnGj = tdrnGj;
    }

    public void setHotBackGj(boolean hotBackGj) {
        this.hotBackGj = hotBackGj;
    }

    public void setShouldNeckState(boolean shouldNeckState) {
        this.shouldNeckState = shouldNeckState;
    }

    public void setArmState(boolean armState) {
        this.armState = armState;
    }

    public void setWaistArmState(boolean waistArmState) {
        this.waistArmState = waistArmState;
    }

    public void setSmallLegState(boolean smallLegState) {
        this.smallLegState = smallLegState;
    }

    public boolean isTdrnAuto() {
        return tdrnAuto;
    }

    public void setTdrnAuto(boolean tdrnAuto) {
        this.tdrnAuto = tdrnAuto;
    }

    public int getVoiceIndex() {
        return voiceIndex;
    }

    public void setVoiceIndex(int voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    public int getLanguageIndex() {
        return languageIndex;
    }

    public void setLanguageIndex(int languageIndex) {
        this.languageIndex = languageIndex;
    }

    public boolean isWantToMassage() {
        return wantToMassage;
    }

    public void setWantToMassage(boolean wantToMassage) {
        this.wantToMassage = wantToMassage;
    }

    /**
     * Returns "" rather than null unless setWifiIndex was explicitly given null.
     */
    public String getWifiIndex() {
        return wifiIndex;
    }

    /**
     * Accepts null. After that, getWifiIndex returns null until doClear or another call to this
     * setter replaces it.
     */
    public void setWifiIndex(String wifiIndex) {
        this.wifiIndex = wifiIndex;
    }

    public boolean isPositionUp() {
        return positionUp;
    }

    public void setPositionUp(boolean positionUp) {
        this.positionUp = positionUp;
    }

    public boolean isPositionDown() {
        return positionDown;
    }

    public void setPositionDown(boolean positionDown) {
        this.positionDown = positionDown;
    }

    public boolean isBackUpState() {
        return backUpState;
    }

    public void setBackUpState(boolean backUpState) {
        this.backUpState = backUpState;
    }

    public boolean isBackDownState() {
        return backDownState;
    }

    public void setBackDownState(boolean backDownState) {
        this.backDownState = backDownState;
    }

    public boolean isLegUpState() {
        return legUpState;
    }

    public void setLegUpState(boolean legUpState) {
        this.legUpState = legUpState;
    }

    public boolean isLegDownState() {
        return legDownState;
    }

    public void setLegDownState(boolean legDownState) {
        this.legDownState = legDownState;
    }

    public boolean isSmallLegDown1State() {
        return smallLegDown1State;
    }

    public void setSmallLegDown1State(boolean smallLegDown1State) {
        this.smallLegDown1State = smallLegDown1State;
    }

    public boolean isSmallLegUp1State() {
        return smallLegUp1State;
    }

    public void setSmallLegUp1State(boolean smallLegUp1State) {
        this.smallLegUp1State = smallLegUp1State;
    }

    public boolean isSmallLegDown2State() {
        return smallLegDown2State;
    }

    public void setSmallLegDown2State(boolean smallLegDown2State) {
        this.smallLegDown2State = smallLegDown2State;
    }

    public boolean isSmallLegUp2State() {
        return smallLegUp2State;
    }

    public void setSmallLegUp2State(boolean smallLegUp2State) {
        this.smallLegUp2State = smallLegUp2State;
    }

    public boolean isZeroGravityState() {
        return zeroGravityState;
    }

    public void setZeroGravityState(boolean zeroGravityState) {
        this.zeroGravityState = zeroGravityState;
    }

    public boolean isStorageState() {
        return storageState;
    }

    public void setStorageState(boolean storageState) {
        this.storageState = storageState;
    }

    public boolean isExpandState() {
        return expandState;
    }

    public void setExpandState(boolean expandState) {
        this.expandState = expandState;
    }

    public boolean isLedState() {
        return ledState;
    }

    public void setLedState(boolean ledState) {
        this.ledState = ledState;
    }

    public int getLedIndex() {
        return ledIndex;
    }

    public void setLedIndex(int ledIndex) {
        this.ledIndex = ledIndex;
    }

    public int getAcupointIndex() {
        return acupointIndex;
    }

    public void setAcupointIndex(int acupointIndex) {
        this.acupointIndex = acupointIndex;
    }

    public int getWidthIndex() {
        return widthIndex;
    }

    public void setWidthIndex(int widthIndex) {
        this.widthIndex = widthIndex;
    }

    public void setFullbackState(boolean fullbackState) {
        this.fullbackState = fullbackState;
    }

    public void setShouldNeck4DState(boolean shouldNeck4DState) {
        this.shouldNeck4DState = shouldNeck4DState;
    }

    public void setWaistRollingState(boolean waistRollingState) {
        this.waistRollingState = waistRollingState;
    }

    public void setFullBodyState(boolean fullBodyState) {
        this.fullBodyState = fullBodyState;
    }

    public boolean isSheetState() {
        return sheetState;
    }

    public void setSheetState(boolean sheetState) {
        this.sheetState = sheetState;
    }

    public int getCheckPoint() {
        return checkPoint;
    }

    public void setCheckPoint(int checkPoint) {
        this.checkPoint = checkPoint;
    }

    public int getAcheOxygenDetection() {
        return acheOxygenDetection;
    }

    public void setAcheOxygenDetection(int acheOxygenDetection) {
        this.acheOxygenDetection = acheOxygenDetection;
    }

    /**
     * Returns the last stored reading. This is 0 both before any data and after doClear, so 0 does
     * not on its own mean a reading was taken.
     */
    public int getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public int getPulseValue() {
        return pulseValue;
    }

    public void setPulseValue(int pulseValue) {
        this.pulseValue = pulseValue;
    }

    public int getFatigueIndex() {
        return fatigueIndex;
    }

    public void setFatigueIndex(int fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public boolean isHandleState() {
        return handleState;
    }

    public void setHandleState(boolean handleState) {
        this.handleState = handleState;
    }

    public void setGetCV(boolean getCV) {
        this.getCV = getCV;
    }

    public int getPainCheckIndex() {
        return painCheckIndex;
    }

    public void setPainCheckIndex(int painCheckIndex) {
        this.painCheckIndex = painCheckIndex;
    }

    public int getResultNeck() {
        return resultNeck;
    }

    public void setResultNeck(int resultNeck) {
        this.resultNeck = resultNeck;
    }

    public int getResultShoulder() {
        return resultShoulder;
    }

    public void setResultShoulder(int resultShoulder) {
        this.resultShoulder = resultShoulder;
    }

    public int getResultBack() {
        return resultBack;
    }

    public void setResultBack(int resultBack) {
        this.resultBack = resultBack;
    }

    public int getResultWaist() {
        return resultWaist;
    }

    public void setResultWaist(int resultWaist) {
        this.resultWaist = resultWaist;
    }

    public boolean isGetPain() {
        return getPain;
    }

    public void setGetPain(boolean getPain) {
        this.getPain = getPain;
    }

    /**
     * Independent of oxygenValue; each is set and cleared through its own setter and by doClear.
     */
    public int getOxygenResultValue() {
        return oxygenResultValue;
    }

    public void setOxygenResultValue(int oxygenResultValue) {
        this.oxygenResultValue = oxygenResultValue;
    }

    public void setOxygenResultState(String oxygenResultState) {
        this.oxygenResultState = oxygenResultState;
    }

    /**
     * Returns the stored array itself, not a copy. Writing an element through the result changes
     * what every other reader sees, until a setter or doClear replaces the array.
     */
    public int[] getOxygenList() {
        return oxygenList;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here. If null is passed, toString prints oxygenList=null, because Arrays.toString returns
     * the text null for a null array.
     */
    public void setOxygenList(int[] oxygenList) {
        this.oxygenList = oxygenList;
    }

    public int getPulseResultValue() {
        return pulseResultValue;
    }

    public void setPulseResultValue(int pulseResultValue) {
        this.pulseResultValue = pulseResultValue;
    }

    public void setPulseResultState(String pulseResultState) {
        this.pulseResultState = pulseResultState;
    }

    /**
     * Shares its array the same way getOxygenList does; for example, setting element 0 through the
     * result changes the stored pulse readings for every reader.
     */
    public int[] getPulseRateList() {
        return pulseRateList;
    }

    /**
     * Stores the reference as passed; a null array replaces the empty default, and
     * getPulseRateList then returns null.
     */
    public void setPulseRateList(int[] pulseRateList) {
        this.pulseRateList = pulseRateList;
    }

    public void setFatigueResultState(String fatigueResultState) {
        this.fatigueResultState = fatigueResultState;
    }

    /**
     * Builds a single line from every field. A null program prints as null rather than throwing,
     * because concatenation converts null to text. The two arrays go through Arrays.toString to
     * show their elements, for example oxygenList=[97, 98] instead of an identity hash. Time has
     * no zero padding: hour 9 and minute 5 print as time=9:5.
     */
    @Override
    public String toString() {
        return "MassageArmchair{"
                + "program=" + program
                + ", source=" + source
                + ", powerState=" + powerState
                + ", pauseState=" + pauseState
                + ", resetState=" + resetState
                + ", legUpDownFlag=" + legUpDownFlag
                + ", legSpreadShrinkFlag=" + legSpreadShrinkFlag
                + ", fourDIntensity=" + fourDIntensity
                + ", strikeStrength=" + strikeStrength
                + ", inflationIntensity=" + inflationIntensity
                + ", kneadingSpeed=" + kneadingSpeed
                + ", gasIndex=" + gasIndex
                + ", humanCondition=" + humanCondition
                + ", warmBackState=" + warmBackState
                + ", kneeTemperatureState=" + kneeTemperatureState
                + ", footState=" + footState
                + ", spotState=" + spotState
                + ", rangeState=" + rangeState
                + ", kneadState=" + kneadState
                + ", shiatsuState=" + shiatsuState
                + ", swedishState=" + swedishState
                + ", tapState=" + tapState
                + ", rollState=" + rollState
                + ", kneeCareState=" + kneeCareState
                + ", footRollerState=" + footRollerState
                + ", handRollerState=" + handRollerState
                + ", tdrnGj=" + tdrnGj
                + ", hotBackGj=" + hotBackGj
                + ", shouldNeckState=" + shouldNeckState
                + ", armState=" + armState
                + ", waistArmState=" + waistArmState
                + ", smallLegState=" + smallLegState
                + ", tdrnAuto=" + tdrnAuto
                + ", voiceIndex=" + voiceIndex
                + ", languageIndex=" + languageIndex
                + ", wantToMassage=" + wantToMassage
                + ", wifiIndex=" + wifiIndex
                + ", positionUp=" + positionUp
                + ", positionDown=" + positionDown
                + ", backUpState=" + backUpState
                + ", backDownState=" + backDownState
                + ", legUpState=" + legUpState
                + ", legDownState=" + legDownState
                + ", smallLegDown1State=" + smallLegDown1State
                + ", smallLegUp1State=" + smallLegUp1State
                + ", smallLegDown2State=" + smallLegDown2State
                + ", smallLegUp2State=" + smallLegUp2State
                + ", zeroGravityState=" + zeroGravityState
                + ", storageState=" + storageState
                + ", expandState=" + expandState
                + ", ledState=" + ledState
                + ", ledIndex=" + ledIndex
                + ", acupointIndex=" + acupointIndex
                + ", widthIndex=" + widthIndex
                + ", fullbackState=" + fullbackState
                + ", shouldNeck4DState=" + shouldNeck4DState
                + ", waistRollingState=" + waistRollingState
                + ", fullBodyState=" + fullBodyState
                + ", sheetState=" + sheetState
                + ", checkPoint=" + checkPoint
                + ", acheOxygenDetection=" + acheOxygenDetection
                + ", oxygenValue=" + oxygenValue
                + ", pulseValue=" + pulseValue
                + ", fatigueIndex=" + fatigueIndex
                + ", handleState=" + handleState
                + ", getCV=" + getCV
                + ", painCheckIndex=" + painCheckIndex
                + ", resultNeck=" + resultNeck
                + ", resultShoulder=" + resultShoulder
                + ", resultBack=" + resultBack
                + ", resultWaist=" + resultWaist
                + ", getPain=" + getPain
                + ", oxygenResultValue=" + oxygenResultValue
                + ", oxygenResultState=" + oxygenResultState
                + ", oxygenList=" + Arrays.toString(oxygenList)
                + ", pulseResultValue=" + pulseResultValue
                + ", pulseResultState=" + pulseResultState
                + ", pulseRateList=" + Arrays.toString(pulseRateList)
                + ", fatigueResultState=" + fatigueResultState
                + ", clap=" + clapState + "/" + clapSecondState
                + ", time=" + hour + ":" + minute
                + "}";
    }
}
