/*
 * Checks ProgramUtil's two-way mapping: a program title maps to an icon drawable id held as a
 * decimal string, and that id or the title maps back to a localized name.
 */
package com.melrirex.project628x9.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.melrirex.project628x9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Names and icons ProgramUtil gives a known and an unknown program. */
@RunWith(RobolectricTestRunner.class)
public class ProgramUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void knownProgramGetsItsIconAndLocalizedName() {
        // The icon comes back as a string of the resource id, so the next asserts parseInt it
        // before looking the name up by id.
        String icon = ProgramUtil.getProgramIcon("泰式");

        assertEquals(String.valueOf(R.drawable.ic_home_taishi), icon);
        assertEquals(context.getString(R.string.thai_style), ProgramUtil.getProgramName(context, Integer.parseInt(icon)));
        assertEquals(context.getString(R.string.thai_style), ProgramUtil.getProgramName(context, "泰式"));
    }

    @Test
    public void unknownProgramGetsTheIntelligentProgramIconAndNoName() {
        String icon = ProgramUtil.getProgramIcon("my program");

        // An unknown title falls back to the intelligent-program icon, whose id does have a name,
        // while the title itself maps to an empty string.
        assertEquals(String.valueOf(R.drawable.ic_home_intelligent_program), icon);
        assertEquals(context.getString(R.string.intelligent_program),
                ProgramUtil.getProgramName(context, Integer.parseInt(icon)));
        assertEquals("", ProgramUtil.getProgramName(context, "my program"));
        // The exclusive icon id also maps to an empty string, so not every icon id has a name.
        assertEquals("", ProgramUtil.getProgramName(context, R.drawable.ic_home_exclusive));
    }
}
