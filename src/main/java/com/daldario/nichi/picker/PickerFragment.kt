/*
 * Shows the device gallery as a three-column image grid with a folder dropdown, lets the user
 * toggle images, and pushes the selected ones into the template photo manager's import queue. In
 * onCreate it binds the injected view model's LiveData to the two adapters and to the import
 * counter, then asks for read-storage permission before loading images. When no template id is set
 * yet, Import starts an import coroutine shown in a cancelable progress dialog, and a DoneState
 * stores the template id and leaves. Leaving finishes the activity when there is no template id
 * and navigates up otherwise.
 */
package com.daldario.nichi.picker

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daldario.nichi.CancelableJobDialog
import app.core.DialogStateObserver
import app.core.ProgressDialog
import app.core.UiState
import com.daldario.nichi.ad.NichiAdView
import app.device.grantPermissions
import app.editor.EditorFragment
import app.http.ToastUtil
import com.daldario.nichi.mainland.R
import app.picker.ImagePickerViewModel.DownloadState
import app.picker.ImagePickerViewModel as PickerViewModel
import app.picker.PickerFragmentArgs
import app.picker.importPhotos
import app.picker.loadImages
import app.picker.toggleImageSelection
import app.picker.album.AlbumFolderAdapter
import app.picker.album.AlbumImageAdapter
import app.ui.view.setVisible
import app.ui.view.togglePopup
import jp.wasabeef.recyclerview.animators.SlideInDownAnimator
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt

class PickerFragment : EditorFragment() {

    override fun getDestinationId() = R.id.pickerFragment

    /**
     * Parsed on first use, which is the maxImport read in onCreate; a fragment created without an
     * arguments bundle throws here.
     */
    private val args by lazy {
        PickerFragmentArgs.fromBundle(arguments ?: throw IllegalStateException("missing arguments"))
    }

    private val vm: PickerViewModel by inject()

    /**
     * A tap only launches the selection toggle on the view model; the grid redraws when imagesLive
     * emits the new list.
     */
    private val imageAdapter = AlbumImageAdapter {
        vm.launch {
            vm.toggleImageSelection(it.imageId)
        }
    }

    /**
     * Picking a folder also collapses the dropdown through toggleFolderList.
     */
    private val folderAdapter = AlbumFolderAdapter {
        vm.selectFolder(it.id)
        toggleFolderList()
    }

    /**
     * Shared exit path for the back callback, the close button, a permission refusal and a
     * finished or skipped import; without a template id there is no editor screen to return to, so
     * the whole activity is finished.
     */
    fun handleBackPress() {
        if (globalEditorViewModel.templateId == null) {
            activity?.finish()
        } else {
            navigateUp()
        }
    }

    /**
     * A hidden list is shown directly with the icon turned to -180 degrees; a visible list goes
     * through togglePopup, whose callback reports the resulting visibility so the icon rotation
     * matches it. Needs the view to exist.
     */
    fun toggleFolderList() {
        val folderList = requireView().findViewById<RecyclerView>(R.id.vFolderList)
        if (folderList.visibility != View.VISIBLE) {
            setVisible(folderList)
            requireView().findViewById<AppCompatImageView>(R.id.vFolderIcon).animate().rotation(-180f).start()
        } else {
            folderList.togglePopup { visible ->
                val rotation = if (visible) {
                    -180f
                } else {
                    0f
                }
                requireView().findViewById<AppCompatImageView>(R.id.vFolderIcon).animate().rotation(rotation).start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These observers use the fragment as lifecycle owner, so LiveData delivers only once the
        // fragment is started, which is after its view has been created.
        vm.message.observe(this, ErrorMessageObserver)
        vm.importedCount.observe(this, {
            // With 2 imported and maxSelectCount 9, the label is formatted from 2 and 9;
            // maxSelectCount is assigned further down in onCreate, before any value can be
            // delivered.
            requireView().findViewById<TextView>(R.id.vImport).text = getString(R.string.format_import_photo, it, vm.maxSelectCount)
        })

        vm.imagesLive.observe(this, {
            imageAdapter.images = it
            imageAdapter.notifyDataSetChanged()
        })

        vm.foldersLive.observe(this, { folders ->
            folderAdapter.folders = folders
            folderAdapter.notifyDataSetChanged()
            // The label changes only when exactly one folder is selected; with none or several,
            // the previous name stays.
            folders.singleOrNull { it.selected }?.let {
                requireView().findViewById<TextView>(R.id.vSelectedFolderName).text = it.name
            }
        })

        // Request code 153 must match the check in onRequestPermissionsResult. The lambdas load
        // images, leave the screen, or suspend on a dialog whose answer is returned as a Boolean.
        grantPermissions(153, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), {
            vm.launch {
                vm.loadImages()
            }
        }, {
            handleBackPress()
        }) {
            // OK resumes with true; Cancel and a back press or outside touch both resume with
            // false.
            suspendCoroutine<Boolean> { continuation ->
                AlertDialog.Builder(context!!).apply {
                    setPositiveButton(android.R.string.ok) { dialog, _ ->
                        continuation.resume(true)
                        dialog.dismiss()
                    }
                    setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        continuation.resume(false)
                        dialog.dismiss()
                    }
                    setMessage(getString(R.string.format_request_permission, getString(R.string.permission_read_gallery)))
                    setTitle(getString(R.string.title_permission))
                    setOnCancelListener {
                        continuation.resume(false)
                    }
                }.show()
            }
        }
        vm.maxSelectCount = args.maxImport
        // Registered with this fragment as owner, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_picker, container, false)
    }

    /**
     * Pauses the ad view while the view still exists.
     */
    override fun onDestroyView() {
       requireView().findViewById<NichiAdView>(R.id.vNichiAdView).onPause()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 153) {
            // Any single granted entry counts as success; otherwise the screen is left.
            if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                vm.launch {
                    vm.loadImages()
                }
            } else {
                handleBackPress()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<NichiAdView>(R.id.vNichiAdView).onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val albumImageList = requireView().findViewById<RecyclerView>(R.id.vAlbumImageList)
        albumImageList.layoutManager = GridLayoutManager(context, 3)
        albumImageList.adapter = imageAdapter

        val folderList = requireView().findViewById<RecyclerView>(R.id.vFolderList)
        folderList.layoutManager = LinearLayoutManager(context)
        folderList.adapter = folderAdapter
        folderList.itemAnimator = SlideInDownAnimator()
        requireView().findViewById<AppCompatImageView>(R.id.vFolderIcon).setOnClickListener {
            toggleFolderList()
        }

        requireView().findViewById<TextView>(R.id.vSelectedFolderName).setOnClickListener {
            toggleFolderList()
        }

        requireView().findViewById<AppCompatImageView>(R.id.vClose).setOnClickListener {
            templatePhotoManager.selectedElementId = null
            handleBackPress()
        }

        // Cleared on each view creation so photos queued during an earlier visit are not imported
        // again.
        templatePhotoManager.importQueue.clear()
        // Created per view and captured by the Import listener; it blocks a second import while
        // one is running.
        var isLocked = AtomicBoolean(false)

        requireView().findViewById<TextView>(R.id.vImport).setOnClickListener {
            if (isLocked.get()) return@setOnClickListener
            val selectedImages = vm.images.filter { it.selected }
            if (selectedImages.isNotEmpty()) {
                templatePhotoManager.let {
                    // Photos are pushed in list order: with 12 selected and an empty queue, the
                    // first 9 are queued and the other 3 are skipped.
                    selectedImages.forEach { photo ->
                        // the import queue holds at most 9 photos
                        if (it.importQueue.size < 9) {
                            Timber.d("import photo $photo")
                            it.importQueue.push(photo)
                        }
                    }
                }
                // With a template id already set, the filled queue is enough and the screen just
                // closes.
                if (globalEditorViewModel.templateId == null) {
                    // Locks the import button until a DoneState arrives, so repeated taps cannot
                    // start a second import job. The lock is also released when the import job
                    // completes, fails or is cancelled.
                    isLocked.compareAndSet(false, true)
                    // A fresh state holder per import: importPhotos posts to it and the dialog
                    // observer below reacts.
                    val state = MutableLiveData<UiState>()
                    val job = vm.launch {
                        vm.importPhotos(state, selectedImages.size)
                    }
                    job.invokeOnCompletion { isLocked.set(false) }
                    // DownloadingState shows item index, total and sub-progress as a percentage,
                    // e.g. subProgress 0.427 gives 43; other states are not handled here.
                    val stateCallback: (ProgressDialog, UiState) -> Unit = { dialog, state ->
                        when (state) {
                            is DownloadState.DownloadingState -> {
                                dialog.setMessage(getString(R.string.format_downloading_template_resource, state.progress.index, state.progress.total, (state.progress.subProgress * 100).roundToInt()))
                            }
                            is DownloadState.DoneState -> {
                                globalEditorViewModel.templateId = state.templateId
                                isLocked.compareAndSet(true, false)
                                handleBackPress()
                            }
                        }
                    }
                    // Without a context the listener returns before observing state; the job keeps
                    // running and the completion handler still releases the lock.
                    val dialog = CancelableJobDialog(this@PickerFragment.context ?: return@setOnClickListener, job)
                    // Observation is tied to this fragment's lifecycle, so updates stop once it is
                    // destroyed.
                    state.observe(this@PickerFragment, DialogStateObserver<UiState>(stateCallback, dialog))
                } else {
                    handleBackPress()
                }
            }
        }

        // The source type is set before onViewCreated is passed to the ad view.
        requireView().findViewById<NichiAdView>(R.id.vNichiAdView).sourceType = "ad:album"
        requireView().findViewById<NichiAdView>(R.id.vNichiAdView).onViewCreated(this)
    }

    /**
     * Shows each message posted by the view model as a toast.
     */
    private object ErrorMessageObserver : Observer<String> {
        override fun onChanged(t: String) {
            ToastUtil.showToast(t)
        }
    }
}
