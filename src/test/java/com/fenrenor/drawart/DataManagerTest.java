/*
 * Robolectric tests of DataManager's storage per drawing index: insertData keeps the first data
 * given for an index, updateData adds to a comma-separated save, and isFieldExist tells whether a
 * column exists in the draw_art table.
 */
package com.fenrenor.drawart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void insertKeepsTheFirstDataOfAnIndex() {
        DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());
        // An index with no row reads as the empty string, not null.
        assertEquals("", dataManager.getData(3));
        dataManager.insertData(3, "first");
        dataManager.insertData(3, "second");
        assertEquals("first", dataManager.getData(3));
    }

    @Test
    public void updateDataAppendsToTheDataAsDataSave() {
        DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());
        // The first row gets id 1, not its index 7.
        dataManager.insertData(7, "a");
        assertEquals(1, dataManager.updateData(7, "b"));
        // The save starts from the inserted data "a", and the update adds a comma and the new text
        // "b".
        assertEquals("a,b", dataManager.getDataSave(7));
    }

    @Test
    public void isFieldExistTellsPresentAndAbsentColumns() {
        DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());
        assertTrue(dataManager.isFieldExist("draw_art", "data_save"));
        assertFalse(dataManager.isFieldExist("draw_art", "missing"));
        dataManager.close();
    }
}
