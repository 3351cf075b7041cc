/*
 * Converts between three forms of a massage program: the Chinese name constants declared here,
 * drawable resource ids (returned as decimal strings by the name and type icon lookups, and as
 * ints by the 8602 helpers), and localized strings read from the app's resources. The name-to-icon
 * lookups produce ids that the id-based getProgramName overload and getProgramRemark accept. That
 * round trip loses detail, because several names share one drawable. A fixed nine-entry table for
 * the 8602 device is spread over parallel index switches, which getAll8602Program joins into
 * ProgramListBean objects. Every member is static and no mutable state is kept, so calls need no
 * order.
 */
package com.melrirex.project628x9.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.ProgramListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序工具类
 * 提供程序名称、图标、说明等信息
 */

public class ProgramUtil {
    /**
     * Log tag for both icon lookups; getSimpleName makes it "ProgramUtil".
     */
    private static final String TAG = ProgramUtil.class.getSimpleName();

    /**
     * These name constants are the keys of the string switches below. A Java string switch matches
     * with equals, so a caller's name must match exactly, with no trimming and no case folding.
     * Two constants with the same value cannot both be case labels in one switch: the compiler
     * rejects duplicate labels.
     */
    public static final String PROGRAM_ZHINENG = "智能按摩";
    /**
     * Only getProgramName(Context, String) has a case for this value. Both icon lookups send it to
     * their default drawable, which happens to be the one the id-based getProgramName maps back to
     * R.string.intelligent_program.
     */
    public static final String PROGRAM_CHENGXU = "智能程序";
    private static final String PROGRAM_YUNDONG = "运动恢复";
    private static final String PROGRAM_HUOLI = "活力唤醒";
    private static final String PROGRAM_YUNDONGPAI = "运动派";
    private static final String PROGRAM_YUSHOU = "御手温揉";
    private static final String PROGRAM_SHENXIN = "平衡身心";
    private static final String PROGRAM_BALI = "巴厘式";
    private static final String PROGRAM_JIUZUO = "久坐族";
    private static final String PROGRAM_SHANGBAN = "上班族";
    private static final String PROGRAM_YUZHAI = "御宅族";
    private static final String PROGRAM_DITOU = "低头族";
    private static final String PROGRAM_ZHONGYI = "中医理疗";
    private static final String PROGRAM_QINGCHEN = "清晨唤醒";
    private static final String PROGRAM_JINGJIAN = "肩颈放松";
    private static final String PROGRAM_MEITUN = "美臀塑形";
    private static final String PROGRAM_YAOTUN = "腰臀舒缓";
    private static final String PROGRAM_SHUIMIAN = "睡眠模式";
    private static final String PROGRAM_YEWAN = "夜晚助眠";
    private static final String PROGRAM_ZHONGSHI = "中式";
    private static final String PROGRAM_TAISHI = "泰式";
    private static final String PROGRAM_SHENCEN = "深层按摩";
    private static final String PROGRAM_QUANSHEN = "全身舒缓";
    private static final String PROGRAM_GUANJIE = "关节呵护";
    private static final String PROGRAM_JIZHU_ZHICHI = "脊柱支持";
    private static final String PROGRAM_JIZHU_SHIYA = "脊柱释压";
    private static final String PROGRAM_HUOXUE = "活血循环";
    private static final String PROGRAM_MEILI = "绽放魅力";
    private static final String PROGRAM_JIZHU_WUJIAN = "午间小憩";
    private static final String PROGRAM_JIACHE = "驾车族";
    private static final String PROGRAM_DASHI = "大师精选";
    private static final String PROGRAM_GOUWU = "购物达人";
    private static final String PROGRAM_GUANGJIE = "逛街族";
    private static final String PROGRAM_GENGDUO = "更多按摩";
    private static final String PROGRAM_GAOJI = "高级按摩";
    private static final String PROGRAM_YUANQI = "元气复苏";
    private static final String PROGRAM_XIGAI = "膝盖呵护";
    private static final String PROGRAM_BUMIAN = "瞬间补眠";

    /**
     * Category names accepted by getProgramTypeIcon; any other string there yields an empty
     * result.
     */
    public static final String PROGRAM_TYPE_NAME_THEME = "主题";
    public static final String PROGRAM_TYPE_NAME_EFFECT = "功效";
    public static final String PROGRAM_TYPE_NAME_EXCLUSIVE = "专属";
    public static final String PROGRAM_TYPE_NAME_AREA = "区域";
    public static final String PROGRAM_TYPE_NAME_SCENES = "场景";
    /**
     * Numeric category ids kept beside the names. Nothing in this class converts between the two
     * sets, and the id order (exclusive 1 up to scenes 5) differs from the order the names are
     * declared in.
     */
    public static final int PROGRAM_TYPE_ID_EXCLUSIVE = 1;
    public static final int PROGRAM_TYPE_ID_THEME = 2;
    public static final int PROGRAM_TYPE_ID_AREA = 3;
    public static final int PROGRAM_TYPE_ID_EFFECT = 4;
    public static final int PROGRAM_TYPE_ID_SCENES = 5;

    // 8602 设备程序名
    private static final String PROGRAM8602_YDHF = "运动恢复";
    /**
     * PROGRAM8602_YDHF just above holds the same text as PROGRAM_YUNDONG, and PROGRAM8602_MTSX
     * below holds the same text as PROGRAM_MEITUN. String lookups therefore resolve those two 8602
     * names through the general cases, and adding them as labels next to those cases would not
     * compile.
     */
    private static final String PROGRAM8602_JJZD = "肩颈重点";
    private static final String PROGRAM8602_MTSX = "美臀塑形";
    private static final String PROGRAM8602_YJZM = "夜间助眠";
    private static final String PROGRAM8602_TSLS = "泰式拉伸";
    private static final String PROGRAM8602_SCSY = "深层释压";
    private static final String PROGRAM8602_YBSH = "腰部舒缓";

    /**
     * Builds the fixed advanced-massage entry. Its name is localized from
     * R.string.advanced_massage, and its icon is the ic_home_gaoji drawable id as a decimal
     * string. The caller supplies the id, which is boxed to Long.
     */
    public static ProgramListBean getProgramAdvancedBean(Context context, int id){
        // Compared with the more and add beans, only four arguments differ: the second argument
        // (999 here, -1 there), the name, the ninth argument (4 here, -1 there) and the icon. The
        // last argument is read from AppUtil each time, so beans built at different moments may
        // differ in it.
        ProgramListBean programAdvancedBean = new ProgramListBean(Long.valueOf(id),999,
                context.getResources().getString(R.string.advanced_massage),
                "-1","-1","-1",-1,-1, 4,
                String.valueOf(R.drawable.ic_home_gaoji),
                AppUtil.getIsNewCommand());
        return programAdvancedBean;
    }
    /**
     * Builds the "more" entry with R.string.more_massage and the ic_home_gengduo drawable. All of
     * its numeric fields are -1 and its string fields are "-1", apart from the caller's id.
     */
    public static ProgramListBean getProgramMoreBean(Context context, int id){
        ProgramListBean programMoreBean = new ProgramListBean(Long.valueOf(id),-1,
                context.getResources().getString(R.string.more_massage),
                "-1","-1","-1",-1,-1,-1,
                String.valueOf(R.drawable.ic_home_gengduo),
                AppUtil.getIsNewCommand());
        return programMoreBean;
    }

    /**
     * Builds the "add" entry. Its name is the empty string rather than a resource lookup, so the
     * icon (ic_home_tianjia) is its only distinguishing field. The id-based getProgramName maps
     * that icon to R.string.empty_str.
     */
    public static ProgramListBean getProgramAddBean(Context context, int id){
        ProgramListBean programAddBean = new ProgramListBean(Long.valueOf(id),-1,
                "","-1","-1","-1",-1,-1,-1,
                String.valueOf(R.drawable.ic_home_tianjia),
                AppUtil.getIsNewCommand());
        return programAddBean;
    }

    /**
     * Returns the drawable id for a program category name as a decimal string. For example,
     * PROGRAM_TYPE_NAME_AREA gives String.valueOf(R.drawable.ic_home_area).
     */
    public static String getProgramTypeIcon(String typeName){
        String iconId = "";
        // Unlike the name lookups, this switch has no default, so an unknown name returns "". A
        // null typeName makes the string switch throw NullPointerException.
        switch (typeName){
            case PROGRAM_TYPE_NAME_EXCLUSIVE:
                iconId = String.valueOf(R.drawable.ic_home_exclusive);
                break;
            case PROGRAM_TYPE_NAME_THEME:
                iconId = String.valueOf(R.drawable.ic_home_theme);
                break;
            case PROGRAM_TYPE_NAME_AREA:
                iconId = String.valueOf(R.drawable.ic_home_area);
                break;
            case PROGRAM_TYPE_NAME_EFFECT:
                iconId = String.valueOf(R.drawable.ic_home_effect);
                break;
            case PROGRAM_TYPE_NAME_SCENES:
                iconId = String.valueOf(R.drawable.ic_home_scenes);
                break;
        }
        return iconId;
    }
    /**
     * Gives the same name-to-drawable mapping as getProgramIcon, case for case, including the
     * fallback drawable. A change to one mapping must be copied to the other if the two are to
     * stay in step.
     */
    public static String getProgramIconNoBackground(String programName){
        // The log text names getProgramIcon, so entries from this method cannot be told apart from
        // entries from that one. The log line runs before the switch, so a null name is logged as
        // "null" and then throws NullPointerException at the switch.
        LogUtil.i(TAG, "getProgramIcon --- programName = " + programName);
        String programNameId = "";
        switch (programName){
            case PROGRAM_TAISHI:
                programNameId = String.valueOf(R.drawable.ic_home_taishi);
                break;
            case PROGRAM_ZHONGSHI:
                programNameId = String.valueOf(R.drawable.ic_home_zhongshi);
                break;
            case PROGRAM_SHENCEN:
                programNameId = String.valueOf(R.drawable.ic_home_shencen);
                break;
            case PROGRAM_XIGAI:
                programNameId = String.valueOf(R.drawable.ic_home_xigai);
                break;
            case PROGRAM_JINGJIAN:
                programNameId = String.valueOf(R.drawable.ic_home_jingjian);
                break;
            case PROGRAM_QUANSHEN:
                programNameId = String.valueOf(R.drawable.ic_home_quanshen);
                break;
            // Fall-through groups let two names share one drawable: both spine constants use
            // ic_home_jizhu. Later groups pair YUSHOU with SHENXIN, GOUWU with GUANGJIE, YEWAN
            // with SHUIMIAN, JIZHU_WUJIAN with BUMIAN, and YUNDONG with HUOLI.
            case PROGRAM_JIZHU_ZHICHI:
            case PROGRAM_JIZHU_SHIYA:
                programNameId = String.valueOf(R.drawable.ic_home_jizhu);
                break;
            case PROGRAM_YAOTUN:
                programNameId = String.valueOf(R.drawable.ic_home_yaotun);
                break;
            case PROGRAM_GUANJIE:
                programNameId = String.valueOf(R.drawable.ic_home_guanjie);
                break;
            case PROGRAM_MEITUN:
                programNameId = String.valueOf(R.drawable.ic_home_meitun);
                break;
            case PROGRAM_YUSHOU:
            case PROGRAM_SHENXIN:
                programNameId = String.valueOf(R.drawable.ic_home_yushou);
                break;
            case PROGRAM_JIACHE:
                programNameId = String.valueOf(R.drawable.ic_home_jiache);
                break;
            case PROGRAM_BALI:
                programNameId = String.valueOf(R.drawable.ic_home_bali);
                break;
            case PROGRAM_GOUWU:
            case PROGRAM_GUANGJIE:
                programNameId = String.valueOf(R.drawable.ic_home_gouwu);
                break;
            case PROGRAM_DASHI:
                programNameId = String.valueOf(R.drawable.ic_home_dashi);
                break;
            case PROGRAM_SHANGBAN:
                programNameId = String.valueOf(R.drawable.ic_home_shangban);
                break;
            case PROGRAM_JIUZUO:
                programNameId = String.valueOf(R.drawable.ic_home_jiuzuo);
                break;
            case PROGRAM_DITOU:
                programNameId = String.valueOf(R.drawable.ic_home_ditou);
                break;
            case PROGRAM_ZHONGYI:
                programNameId = String.valueOf(R.drawable.ic_home_zhongyi);
                break;
            case PROGRAM_MEILI:
                programNameId = String.valueOf(R.drawable.ic_home_meili);
                break;
            case PROGRAM_YEWAN:
            case PROGRAM_SHUIMIAN:
                programNameId = String.valueOf(R.drawable.ic_home_yewan);
                break;
            case PROGRAM_QINGCHEN:
                programNameId = String.valueOf(R.drawable.ic_home_qingchen);
                break;
            case PROGRAM_JIZHU_WUJIAN:
            case PROGRAM_BUMIAN:
                programNameId = String.valueOf(R.drawable.ic_home_bumian);
                break;
            case PROGRAM_HUOXUE:
                programNameId = String.valueOf(R.drawable.ic_home_huoxue);
                break;
            case PROGRAM_YUNDONG:
            case PROGRAM_HUOLI:
                programNameId = String.valueOf(R.drawable.ic_home_huoli);
                break;
            case PROGRAM_ZHINENG:
                programNameId = String.valueOf(R.drawable.ic_home_zhineng);
                break;
            case PROGRAM_GENGDUO:
                programNameId = String.valueOf(R.drawable.ic_home_gengduo);
                break;
            case PROGRAM_GAOJI:
                programNameId = String.valueOf(R.drawable.ic_home_gaoji);
                break;
            case PROGRAM_YUANQI:
                programNameId = String.valueOf(R.drawable.ic_home_yuanqi);
                break;
            case PROGRAM_YUNDONGPAI:
                programNameId = String.valueOf(R.drawable.ic_home_yundong);
                break;
            case PROGRAM_YUZHAI:
                programNameId = String.valueOf(R.drawable.ic_home_yuzhai);
                break;
            // Every name without a case falls back to ic_home_intelligent_program, so the result
            // is never empty. This covers PROGRAM_CHENGXU and the 8602-only names such as
            // PROGRAM8602_JJZD.
            default:
                programNameId = String.valueOf(R.drawable.ic_home_intelligent_program);
        }
        return programNameId;
    }
    /**
     * Maps a Chinese program name to its drawable id as a decimal string. Callers can pass that
     * value, parsed back to an int, to getProgramName(Context, int) or getProgramRemark.
     */
    public static String getProgramIcon(String programName){
        LogUtil.i(TAG, "getProgramIcon --- programName = " + programName);
        String programNameId = "";
        // Trace: PROGRAM_HUOLI falls through with PROGRAM_YUNDONG to ic_home_huoli. The id-based
        // getProgramName then maps that id to R.string.exercise_recovery, whereas
        // getProgramName(Context, String) maps PROGRAM_HUOLI directly to
        // R.string.vitality_wake_up.
        switch (programName){
            case PROGRAM_TAISHI:
                programNameId = String.valueOf(R.drawable.ic_home_taishi);
                break;
            case PROGRAM_ZHONGSHI:
                programNameId = String.valueOf(R.drawable.ic_home_zhongshi);
                break;
            case PROGRAM_SHENCEN:
                programNameId = String.valueOf(R.drawable.ic_home_shencen);
                break;
            case PROGRAM_XIGAI:
                programNameId = String.valueOf(R.drawable.ic_home_xigai);
                break;
            case PROGRAM_JINGJIAN:
                programNameId = String.valueOf(R.drawable.ic_home_jingjian);
                break;
            case PROGRAM_QUANSHEN:
                programNameId = String.valueOf(R.drawable.ic_home_quanshen);
                break;
            case PROGRAM_JIZHU_ZHICHI:
            case PROGRAM_JIZHU_SHIYA:
                programNameId = String.valueOf(R.drawable.ic_home_jizhu);
                break;
            case PROGRAM_YAOTUN:
                programNameId = String.valueOf(R.drawable.ic_home_yaotun);
                break;
            case PROGRAM_GUANJIE:
                programNameId = String.valueOf(R.drawable.ic_home_guanjie);
                break;
            case PROGRAM_MEITUN:
                programNameId = String.valueOf(R.drawable.ic_home_meitun);
                break;
            case PROGRAM_YUSHOU:
            case PROGRAM_SHENXIN:
                programNameId = String.valueOf(R.drawable.ic_home_yushou);
                break;
            case PROGRAM_JIACHE:
                programNameId = String.valueOf(R.drawable.ic_home_jiache);
                break;
            case PROGRAM_BALI:
                programNameId = String.valueOf(R.drawable.ic_home_bali);
                break;
            case PROGRAM_GOUWU:
            case PROGRAM_GUANGJIE:
                programNameId = String.valueOf(R.drawable.ic_home_gouwu);
                break;
            case PROGRAM_DASHI:
                programNameId = String.valueOf(R.drawable.ic_home_dashi);
                break;
            case PROGRAM_SHANGBAN:
                programNameId = String.valueOf(R.drawable.ic_home_shangban);
                break;
            case PROGRAM_JIUZUO:
                programNameId = String.valueOf(R.drawable.ic_home_jiuzuo);
                break;
            case PROGRAM_DITOU:
                programNameId = String.valueOf(R.drawable.ic_home_ditou);
                break;
            case PROGRAM_ZHONGYI:
                programNameId = String.valueOf(R.drawable.ic_home_zhongyi);
                break;
            case PROGRAM_MEILI:
                programNameId = String.valueOf(R.drawable.ic_home_meili);
                break;
            case PROGRAM_YEWAN:
            case PROGRAM_SHUIMIAN:
                programNameId = String.valueOf(R.drawable.ic_home_yewan);
                break;
            case PROGRAM_QINGCHEN:
                programNameId = String.valueOf(R.drawable.ic_home_qingchen);
                break;
            case PROGRAM_JIZHU_WUJIAN:
            case PROGRAM_BUMIAN:
                programNameId = String.valueOf(R.drawable.ic_home_bumian);
                break;
            case PROGRAM_HUOXUE:
                programNameId = String.valueOf(R.drawable.ic_home_huoxue);
                break;
            case PROGRAM_YUNDONG:
            case PROGRAM_HUOLI:
                programNameId = String.valueOf(R.drawable.ic_home_huoli);
                break;
            case PROGRAM_ZHINENG:
                programNameId = String.valueOf(R.drawable.ic_home_zhineng);
                break;
            case PROGRAM_GENGDUO:
                programNameId = String.valueOf(R.drawable.ic_home_gengduo);
                break;
            case PROGRAM_GAOJI:
                programNameId = String.valueOf(R.drawable.ic_home_gaoji);
                break;
            case PROGRAM_YUANQI:
                programNameId = String.valueOf(R.drawable.ic_home_yuanqi);
                break;
            case PROGRAM_YUNDONGPAI:
                programNameId = String.valueOf(R.drawable.ic_home_yundong);
                break;
            case PROGRAM_YUZHAI:
                programNameId = String.valueOf(R.drawable.ic_home_yuzhai);
                break;
            // Same fallback as in getProgramIconNoBackground: unknown names, including
            // PROGRAM_CHENGXU, get ic_home_intelligent_program. A null name throws
            // NullPointerException after it is logged.
            default:
                programNameId = String.valueOf(R.drawable.ic_home_intelligent_program);
        }
        return programNameId;
    }

    /**
     * 根据程序图标资源id获取程序名
     */
    public static String getProgramName(Context context, int id){
        // A value of -1 marks "no drawable matched", because a real resource id is never -1. Each
        // shared drawable maps to exactly one string. For example, ic_home_jizhu always gives
        // spinal_release, even when the icon came from PROGRAM_JIZHU_ZHICHI; ic_home_yushou gives
        // balance_body, and ic_home_bumian gives noon_rest.
        int resId = -1;
        Resources resources = context.getResources();
        switch (id){
            // These case labels are drawable ids from R. The switch only compiles while those
            // fields are compile-time constants, as they are in an application module's R class.
            case R.drawable.ic_home_taishi:
                resId = R.string.thai_style;
                break;
            case R.drawable.ic_home_zhongshi:
                resId = R.string.chinese_style;
                break;
            case R.drawable.ic_home_shencen:
                resId = R.string.deep_massage;
                break;
            case R.drawable.ic_home_xigai:
                resId = R.string.knee_care1;
                break;
            case R.drawable.ic_home_jingjian:
                resId = R.string.shoulder_relax;
                break;
            case R.drawable.ic_home_quanshen:
                resId = R.string.soothing;
                break;
            case R.drawable.ic_home_jizhu:
                resId = R.string.spinal_release;
                break;
            case R.drawable.ic_home_yaotun:
                resId = R.string.waist_soothing;
                break;
            case R.drawable.ic_home_guanjie:
                resId = R.string.joint_care;
                break;
            case R.drawable.ic_home_meitun:
                resId = R.string.beautiful_arm_shaping;
                break;
            case R.drawable.ic_home_yushou:
                resId = R.string.balance_body;
                break;
            case R.drawable.ic_home_jiache:
                resId = R.string.driving_family;
                break;
            case R.drawable.ic_home_bali:
                resId = R.string.balinese;
                break;
            case R.drawable.ic_home_gouwu:
                resId = R.string.shopping;
                break;
            case R.drawable.ic_home_dashi:
                resId = R.string.master_selection;
                break;
            case R.drawable.ic_home_shangban:
                resId = R.string.office_worker;
                break;
            case R.drawable.ic_home_jiuzuo:
                resId = R.string.sedentary;
                break;
            case R.drawable.ic_home_ditou:
                resId = R.string.low_head;
                break;
            case R.drawable.ic_home_zhongyi:
                resId = R.string.medicine_physiotherapy;
                break;
            case R.drawable.ic_home_meili:
                resId = R.string.blooming_charm;
                break;
            case R.drawable.ic_home_yewan:
                resId = R.string.sleep_mode;
                break;
            case R.drawable.ic_home_qingchen:
                resId = R.string.wakeup_morning;
                break;
            case R.drawable.ic_home_bumian:
                resId = R.string.noon_rest;
                break;
            case R.drawable.ic_home_huoxue:
                resId = R.string.blood_circulation;
                break;
            case R.drawable.ic_home_huoli:
                resId = R.string.exercise_recovery;
                break;
            case R.drawable.ic_home_zhineng:
                resId = R.string.intelligent_massage;
                break;
            case R.drawable.ic_home_gaoji:
                resId = R.string.advanced_massage;
                break;
            case R.drawable.ic_home_gengduo:
                resId = R.string.more_massage;
                break;
            case R.drawable.ic_home_yuanqi:
                resId = R.string.vitality_recovery;
                break;
            // The add icon resolves to R.string.empty_str, so it passes through
            // resources.getString rather than taking the -1 path.
            case R.drawable.ic_home_tianjia:
                resId = R.string.empty_str;
                break;
            case R.drawable.ic_home_yundong:
                resId = R.string.movement;
                break;
            case R.drawable.ic_home_yuzhai:
                resId = R.string.otaku;
                break;
            // The fallback drawable of the icon lookups maps back here. Any name those lookups did
            // not recognise therefore round-trips to R.string.intelligent_program.
            case R.drawable.ic_home_intelligent_program:
                resId = R.string.intelligent_program;
                break;
        }

        // Returns "" for ids outside the table, such as 0 or an unrelated drawable. Otherwise it
        // returns the localized string.
        return -1 == resId ? ("") : (resources.getString(resId));
    }

    /**
     * 根据程序名获取本地化的程序名
     */
    public static String getProgramName(Context context, String icon){
        // TextUtils.isEmpty covers both null and "". Without this guard, a null icon would make
        // the string switch below throw NullPointerException.
        if(TextUtils.isEmpty(icon)){
            return "";
        }
        // Logs the incoming name at error level under the tag "getprogramname" on every non-empty
        // call.
        LogUtil.e("getprogramname", ""+icon);
        String resString = "";
        Resources resources = context.getResources();
        // Despite the parameter name, the switch matches program names, not icon ids. This
        // overload is finer-grained than the id-based one: names that share a drawable get
        // separate strings here. For example, PROGRAM_YUSHOU gives gentle_hand and PROGRAM_SHENXIN
        // gives balance_body.
        switch (icon){
            case PROGRAM_TAISHI:
                resString = resources.getString(R.string.thai_style);
                break;
            case PROGRAM_ZHONGSHI:
                resString = resources.getString(R.string.chinese_style);
                break;
            case PROGRAM_SHENCEN:
                resString = resources.getString(R.string.deep_massage);
                break;
            case PROGRAM_XIGAI:
                resString = resources.getString(R.string.knee_care1);
                break;
            case PROGRAM_JINGJIAN:
                resString = resources.getString(R.string.shoulder_relax);
                break;
            case PROGRAM_QUANSHEN:
                resString = resources.getString(R.string.soothing);
                break;
            // The two spine constants diverge here (spinal_support versus spinal_release), while
            // both icon lookups collapse them into ic_home_jizhu.
            case PROGRAM_JIZHU_ZHICHI:
                resString = resources.getString(R.string.spinal_support);
                break;
            case PROGRAM_JIZHU_SHIYA:
                resString = resources.getString(R.string.spinal_release);
                break;
            case PROGRAM_YAOTUN:
                resString = resources.getString(R.string.waist_soothing);
                break;
            case PROGRAM_GUANJIE:
                resString = resources.getString(R.string.joint_care);
                break;
            case PROGRAM_MEITUN:
                resString = resources.getString(R.string.beautiful_arm_shaping);
                break;
            case PROGRAM_YUSHOU:
                resString = resources.getString(R.string.gentle_hand);
                break;
            case PROGRAM_SHENXIN:
                resString = resources.getString(R.string.balance_body);
                break;
            case PROGRAM_JIACHE:
                resString = resources.getString(R.string.driving_family);
                break;
            case PROGRAM_BALI:
                resString = resources.getString(R.string.balinese);
                break;
            case PROGRAM_GOUWU:
                resString = resources.getString(R.string.shopping_expert);
                break;
            case PROGRAM_GUANGJIE:
                resString = resources.getString(R.string.shopping);
                break;
            case PROGRAM_DASHI:
                resString = resources.getString(R.string.master_selection);
                break;
            case PROGRAM_SHANGBAN:
                resString = resources.getString(R.string.office_worker);
                break;
            case PROGRAM_JIUZUO:
                resString = resources.getString(R.string.sedentary);
                break;
            case PROGRAM_DITOU:
                resString = resources.getString(R.string.low_head);
                break;
            case PROGRAM_ZHONGYI:
                resString = resources.getString(R.string.medicine_physiotherapy);
                break;
            case PROGRAM_MEILI:
                resString = resources.getString(R.string.blooming_charm);
                break;
            // YEWAN and SHUIMIAN are the only pair that stays merged in this overload. Both give
            // R.string.sleep_mode, just as their shared drawable does in the id-based overload.
            case PROGRAM_YEWAN:
            case PROGRAM_SHUIMIAN:
                resString = resources.getString(R.string.sleep_mode);
                break;
            case PROGRAM_QINGCHEN:
                resString = resources.getString(R.string.wakeup_morning);
                break;
            case PROGRAM_JIZHU_WUJIAN:
                resString = resources.getString(R.string.noon_rest);
                break;
            case PROGRAM_BUMIAN:
                resString = resources.getString(R.string.instant_sleep);
                break;
            case PROGRAM_HUOXUE:
                resString = resources.getString(R.string.blood_circulation);
                break;
            case PROGRAM_YUNDONG:
                resString = resources.getString(R.string.exercise_recovery);
                break;
            case PROGRAM_HUOLI:
                resString = resources.getString(R.string.vitality_wake_up);
                break;
            case PROGRAM_ZHINENG:
                resString = resources.getString(R.string.intelligent_massage);
                break;
            case PROGRAM_GAOJI:
                resString = resources.getString(R.string.advanced_massage);
                break;
            case PROGRAM_CHENGXU:
                resString = resources.getString(R.string.intelligent_program);
                break;
            case PROGRAM_YUANQI:
                resString = resources.getString(R.string.vitality_recovery);
                break;
            case PROGRAM_YUNDONGPAI:
                resString = resources.getString(R.string.movement);
                break;
            case PROGRAM_YUZHAI:
                resString = resources.getString(R.string.otaku);
                break;
            // Five 8602-only names have their own strings. Index 7's name equals PROGRAM_YUNDONG,
            // so it resolves to exercise_recovery. Index 4's name equals PROGRAM_MEITUN, so it
            // resolves to beautiful_arm_shaping rather than the R.string.program8602_mtsx that
            // get8602ProgramName uses for index 4.
            case PROGRAM8602_TSLS:
                resString = resources.getString(R.string.program8602_tsls);
                break;
            case PROGRAM8602_JJZD:
                resString = resources.getString(R.string.program8602_jjzd);
                break;
            case PROGRAM8602_YJZM:
                resString = resources.getString(R.string.program8602_yjzm);
                break;
            case PROGRAM8602_YBSH:
                resString = resources.getString(R.string.program8602_ybsh);
                break;
            case PROGRAM8602_SCSY:
                resString = resources.getString(R.string.program8602_scsy);
                break;
        }
        // Names with no case, such as PROGRAM_GENGDUO, return "" instead of a fallback string.
        return resString;
    }

    /**
     * 获取程序的备注说明
     */
    public static String getProgramRemark(Context context, int resId){
        // Maps a drawable id, as produced by the icon lookups, to a localized description string,
        // or to "" when the id has no description. Entries such as ic_home_gaoji, ic_home_gengduo,
        // ic_home_zhineng, ic_home_tianjia and ic_home_intelligent_program have no case and give
        // "".
        String resString = "";
        PreferenceUtil util = PreferenceUtil.newInstance();
        String typeCode = util.getStringValue("device_type_code", "");
        if(typeCode.equals("628X")||typeCode.equals("OG-8598")||typeCode.equals("EC-628X-04")
                ||typeCode.equals("EC-628X-OGJ")||typeCode.equals("EC-628X9-RES")){
        }

        // Here too, -1 marks "no description matched", since no resource id is -1.
        int result = -1;
        Resources resources = context.getResources();
        switch (resId){
            case R.drawable.ic_home_taishi:
                result = R.string.description_thai_style;
                break;
            case R.drawable.ic_home_zhongshi:
                result = R.string.description_chinese_style;
                break;
            case R.drawable.ic_home_shencen:
                result = R.string.description_deep_massage;
                break;
            case R.drawable.ic_home_xigai:
                result = R.string.description_knee_care1;
                break;
            case R.drawable.ic_home_jingjian:
                result = R.string.description_shoulder_relax;
                break;
            case R.drawable.ic_home_quanshen:
                result = R.string.description_soothing;
                break;
            // This description follows the support variant, whereas the id-based getProgramName
            // turns the same drawable into spinal_release.
            case R.drawable.ic_home_jizhu:
                result = R.string.description_spinal_support;
                break;
            case R.drawable.ic_home_yaotun:
                result = R.string.description_waist_soothing;
                break;
            case R.drawable.ic_home_guanjie:
                result = R.string.description_joint_care;
                break;
            case R.drawable.ic_home_meitun:
                result = R.string.description_beautiful_arm_shaping;
                break;
            case R.drawable.ic_home_yushou:
                result = R.string.description_gentle_hand;
                break;
            case R.drawable.ic_home_jiache:
                result = R.string.description_driving_family;
                break;
            case R.drawable.ic_home_bali:
                result = R.string.description_balinese;
                break;
            case R.drawable.ic_home_gouwu:
                result = R.string.description_shopping;
                break;
            case R.drawable.ic_home_dashi:
                result = R.string.description_master_selection;
                break;
            case R.drawable.ic_home_shangban:
                result = R.string.description_office_worker;
                break;
            case R.drawable.ic_home_jiuzuo:
                result = R.string.description_sedentary;
                break;
            case R.drawable.ic_home_ditou:
                result = R.string.description_low_head;
                break;
            case R.drawable.ic_home_zhongyi:
                result = R.string.description_medicine_physiotherapy;
                break;
            case R.drawable.ic_home_meili:
                result = R.string.description_blooming_charm;
                break;
            case R.drawable.ic_home_yewan:
                result = R.string.description_sleep_night;
                break;
            case R.drawable.ic_home_qingchen:
                result = R.string.description_wakeup_morning;
                break;
            case R.drawable.ic_home_bumian:
                result = R.string.description_noon_rest;
                break;
            case R.drawable.ic_home_huoxue:
                result = R.string.description_blood_circulation;
                break;
            case R.drawable.ic_home_huoli:
                result = R.string.description_vitality_wake_up;
                break;
            case R.drawable.ic_home_yundong:
                result = R.string.description_movement;
                break;
            case R.drawable.ic_home_yuanqi:
                result = R.string.description_vitality_recovery;
                break;
            case R.drawable.ic_home_yuzhai:
                result = R.string.description_otaku;
                break;
        }
        // Unmatched ids return resString, which is still its initial "".
        return -1 == result ? (resString) : resources.getString(result);
    }

    /**
     * 获取各程序名--8602设备
     */
    public static String get8602ProgramName(Context context, int index) {
        // Gives the localized name for an 8602 table index from 0 to 8; any other index, including
        // negatives, returns "". The index order must match get8602ProgramName2, get8602Command,
        // get8602icon and get8602Running.
        String string = "";
        Resources resources = context.getResources();
        // Index 0 reuses the general vitality_recovery string, index 7 uses exercise_recovery and
        // index 8 uses advanced_massage. Indices 1 to 6 use the program8602_ strings.
        switch (index) {
            case 0:
                string = resources.getString(R.string.vitality_recovery);
                break;
            case 1:
                string = resources.getString(R.string.program8602_scsy);
                break;
            case 2:
                string = resources.getString(R.string.program8602_jjzd);
                break;
            case 3:
                string = resources.getString(R.string.program8602_ybsh);
                break;
            case 4:
                string = resources.getString(R.string.program8602_mtsx);
                break;
            case 5:
                string = resources.getString(R.string.program8602_yjzm);
                break;
            case 6:
                string = resources.getString(R.string.program8602_tsls);
                break;
            case 7:
                string = resources.getString(R.string.exercise_recovery);
                break;
            case 8:
                string = resources.getString(R.string.advanced_massage);
                break;


        }
        return string;
    }

    /**
     * 获取所有8602程序
     */
    public static List<ProgramListBean> getAll8602Program(Context context){
        // Builds a fresh list of nine beans on every call, so callers may change the returned list
        // and its beans without affecting later calls.
        List<ProgramListBean> programListBeans = new ArrayList<>();
        // The bound 9 matches the cases 0 to 8 in each 8602 switch. Changing the table size means
        // changing this bound and every index switch together.
        for(int i = 0; i < 9;i++){
            ProgramListBean programListBean = new ProgramListBean();
            programListBean.setId(i);
            // The bean keeps the raw Chinese name, not a localized one; it can be localized later
            // through getProgramName(Context, String). The icon is stored as an int drawable id,
            // not as the decimal string the icon lookups return.
            programListBean.setName(get8602ProgramName2(i));
            programListBean.setCommand(get8602Command(i));
            programListBean.setProgramIcon(get8602icon(i));
            // Entry 8 is the only one without a command (get8602Command returns "" for it), and it
            // is also the one given a different type.
            programListBean.setType(i == 8 ? 4 : 1); // 8为高级按摩
            programListBeans.add(programListBean);
        }
        return programListBeans;
    }
    /**
     * Returns the table entry at index i, or null when i is 9 or more.
     */
    public static ProgramListBean get8602Program(Context context, int i){
        ProgramListBean programListBean = null;
        // Each call builds the full list twice, once for the size check and once for the get, so
        // the returned bean is not the instance the size check saw. A negative i passes this check
        // and makes get throw IndexOutOfBoundsException.
        if(i < getAll8602Program(context).size()){
            programListBean = getAll8602Program(context).get(i);
        }
        return programListBean;
    }
    /**
     * Returns the command string for an 8602 index. The values are two-character hexadecimal text
     * used as given. Index 8 and any out-of-range index both return "", so an empty result cannot
     * tell the two cases apart.
     */
    private static String get8602Command(int i) {
        String string = "";
        switch (i) {
            case 0:
                string = "18";//元气复苏
                break;
            case 1:
                string = "14";//深层释压
                break;
            case 2:
                string = "0C";//肩颈重点
                break;
            case 3:
                string = "0D";//腰部舒缓
                break;
            case 4:
                string = "17";//美臀塑形
                break;
            case 5:
                string = "1C";//夜间助眠
                break;
            case 6:
                string = "13";//泰式拉伸
                break;
            case 7:
                string = "0E";
                break;
            case 8:
                string = "";
                break;
        }
        return string;
    }

    /**
     * Returns the Chinese name constant for an 8602 index. Index 0 reuses PROGRAM_YUANQI and index
     * 8 reuses PROGRAM_GAOJI, so both icon lookups map those two to their own drawables. The other
     * names hit the fallback drawable.
     */
    public static String get8602ProgramName2(int i) {
        switch (i) {
            case 0:
                return PROGRAM_YUANQI;
            case 1:
                return PROGRAM8602_SCSY;
            case 2:
                return PROGRAM8602_JJZD;
            case 3:
                return PROGRAM8602_YBSH;
            case 4:
                return PROGRAM8602_MTSX;
            case 5:
                return PROGRAM8602_YJZM;
            case 6:
                return PROGRAM8602_TSLS;
            case 7:
                return PROGRAM8602_YDHF;
            case 8:
                return PROGRAM_GAOJI;
        }
        // An index outside 0 to 8 gives "", which getProgramName(Context, String) also turns into
        // "" because of its empty check.
        return "";
    }
    /**
     * Maps an 8602 index to a mipmap id rather than a drawable id. Entries follow the same index
     * order as get8602icon, but index 4 uses a differently named mipmap (ic_home_meibi) where
     * get8602icon uses ic_home_meitun.
     */
    public static int get8602Running(int i) {
        switch (i) {
            case 0:
                return R.mipmap.ic_home_yuanqi;
            case 1:
                return R.mipmap.ic_home_shencen;
            case 2:
                return R.mipmap.ic_home_jingjian;
            case 3:
                return R.mipmap.ic_home_yaotun;
            case 4:
                return R.mipmap.ic_home_meibi;
            case 5:
                return R.mipmap.ic_home_yewan;
            case 6:
                return R.mipmap.ic_home_taishi;
            case 7:
                return R.mipmap.ic_home_huoli;
            case 8:
                return R.mipmap.ic_home_gaoji;
        }
        // Returns 0 for an index outside 0 to 8. Android never assigns 0 as a valid resource id,
        // so callers can test for it.
        return 0;
    }
    /**
     * Gives the drawable id that getAll8602Program stores as each bean's icon. These are the same
     * drawables the name-based icon lookups produce, so getProgramRemark and the id-based
     * getProgramName both accept them.
     */
    public static int get8602icon(int i) {
        switch (i) {
            case 0:
                return R.drawable.ic_home_yuanqi;
            case 1:
                return R.drawable.ic_home_shencen;
            case 2:
                return R.drawable.ic_home_jingjian;
            case 3:
                return R.drawable.ic_home_yaotun;
            case 4:
                return R.drawable.ic_home_meitun;
            case 5:
                return R.drawable.ic_home_yewan;
            case 6:
                return R.drawable.ic_home_taishi;
            case 7:
                return R.drawable.ic_home_huoli;
            case 8:
                return R.drawable.ic_home_gaoji;
        }
        // Returns 0 for an index outside 0 to 8; neither getProgramName(Context, int) nor
        // getProgramRemark has a case for 0, so both return "" for it.
        return 0;
    }
}
