package com.alravia.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.EldaLio.utils.MResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void layoutsAreFoundByNameInTheAppPackage() {
        int layout = MResources.getLayoutId(RuntimeEnvironment.getApplication(), "activity_hotupdate");
        assertTrue(layout != 0);
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        assertNotNull(root.findViewById(MResources.getId(RuntimeEnvironment.getApplication(), "progressBar")));
    }
}
