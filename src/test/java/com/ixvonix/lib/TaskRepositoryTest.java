package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.norsalix.art.model.PaintingTaskBrief;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskRepositoryTest {

    private static <T> Resource<T> await(LiveData<Resource<T>> live) throws InterruptedException {
        for (int i = 0; i < 100 && live.getValue().status == ResourceStatus.LOADING; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    @Test
    public void unreachableServerReportsError() throws Exception {
        System.setProperty("norsalix.baseUrl", "http://127.0.0.1:9/");
        try {
            Resource<List<PaintingTaskBrief>> result = await(TaskRepository.loadTasks(null));
            assertEquals(ResourceStatus.ERROR, result.status);
            assertTrue(result.data == null);
        } finally {
            System.clearProperty("norsalix.baseUrl");
        }
    }
}
