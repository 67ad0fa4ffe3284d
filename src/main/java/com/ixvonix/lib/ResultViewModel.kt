package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.model.PaintingTaskBrief

/** The outcome of an unlock on the puzzle event: the task that was unlocked and should open. */
class ResultViewModel : ViewModel() {
    @JvmField
    val result = MutableLiveData<PaintingTaskBrief?>()

    fun getResult(): LiveData<PaintingTaskBrief?> = result
}
