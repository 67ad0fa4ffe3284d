/*
 * Compares every public static int of ViewIdConstants with the R.id field of the same name. A name
 * with no R.id field throws and fails the test, and the count must be exactly 74.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import com.board.free.number.match.puzzle.game.emoji.match.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

public class ViewIdConstantsTest {
    @Test
    public void everyConstantEqualsTheResourceId() throws Exception {
        int checked = 0;
        for (Field field : ViewIdConstants.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                assertEquals(field.getName(), R.id.class.getField(field.getName()).getInt(null), field.getInt(null));
                checked++;
            }
        }
        assertEquals(74, checked);
    }
}
