/*
 * Shows how many tasks a module event has. onCreate stores the "extra_module_id" extra in the
 * ViewModel, observes its tasks LiveData to print "moduleId: count", and then calls refresh.
 * refresh copies every Resource that TaskRepository.loadTasks emits into tasks.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.Resource
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.model.PaintingTaskBrief

/** A module event's task list (the plainest screen): the module id it was opened with and its task count; [model] reloads it. */
class ModuleEventDetailActivity : BaseActivity() {
    lateinit var model: Model

    class Model(application: android.app.Application) : AndroidViewModel(application) {
        var moduleId: String? = null
        val tasks = MutableLiveData<Resource<List<PaintingTaskBrief>>>()

        fun refresh() {
            // The repository LiveData is observed without a lifecycle owner, so each value it
            // emits is forwarded into tasks.
            TaskRepository.loadTasks(moduleId).observeForever { tasks.value = it }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        setContentView(text)
        model = ViewModelProvider(this).get(Model::class.java)
        model.moduleId = intent.getStringExtra("extra_module_id")
        // A Resource without data shows a count of 0, e.g. "abc: 0" while loading; a missing extra
        // prints "null".
        model.tasks.observe(this) { text.text = "${model.moduleId}: ${it.data?.size ?: 0}" }
        model.refresh()
    }
}
