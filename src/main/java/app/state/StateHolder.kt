/*
 * Holds three untyped slots (config, payload, extra) and an integer mode, and each constructor
 * fills the slots for one role: clock anchors, view model lookup, constraint widget measuring,
 * image decode options, crash parameters and upload, menu callbacks, or content info. Every method
 * casts the slots to the types stored by its role's constructor, so a method must only be called
 * on an instance built by the matching constructor; for example, measureChild needs the
 * WidgetGroup constructor and getViewModelByKey needs a store/factory/extras constructor. Inside
 * this class, mode is read only by toString.
 */
package app.state

import android.animation.Animator
import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log

import androidx.core.os.CancellationSignal
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

import coil.ImageLoader
import coil.request.CachePolicy
import coil.size.Scale
import coil.target.ViewTarget
import callbacks.UploadCallback
import camera.ConfigConverter
import com.ralnevan.lite.AppContext
import com.ralnevan.lite.CrashType
import com.ralnevan.lite.ICommonParams
import content.ContentInfoSource
import core.Component
import crash.CrashDirectory
import crash.CrashFile
import crash.CrashUploader
import fragment.FragmentRegistry
import fragment.MenuEntry
import hardware.ImmutableHardwarePolicy
import helpers.Helpers
import image.DecodeOptions
import image.LoadRequest
import imaging.BitmapConfigs
import imaging.HardwareBlocklist
import imaging.HardwarePolicy
import imaging.NetworkMonitor
import imaging.RequestDefaults
import layout.Widget
import layout.WidgetGroup
import app.device.DeviceIdentity
import measure.MeasureCallback
import measure.MeasureData
import net.ExecutorRemoteCall
import net.RemoteCall
import net.ResponseAdapter
import reflection.ReflectUtils
import size.SizeDimension
import size.TargetSize
import solver.GoalRow
import solver.Variable
import time.TimeFormat
import timing.TimeAnchor

import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

import org.json.JSONArray
import org.json.JSONObject

/**
 * Seven of the nine overrides cast a slot, so calling an override on an instance built for another
 * role throws a cast error instead of returning a default.
 */
class StateHolder :
    CancellationSignal.OnCancelListener,
    ContentInfoSource,
    Component,
    UploadCallback,
    ResponseAdapter {

    /**
     * config and payload are two of the three role-dependent slots. For example, config holds
     * TimeAnchor, TwilightStatus, WidgetGroup, CreationExtras, a hardware policy, GoalRow,
     * CrashType or HashMap, and payload holds a context, store, list, loader, runnable or JSON.
     */
    @JvmField
    val config: Any?

    @JvmField
    var payload: Any? = null

    /**
     * extra is the third slot. mode is the role number set by each constructor; delegating
     * constructors set it again after the target constructor has run.
     */
    @JvmField
    val extra: Any?

    @JvmField
    var mode: Int = 0

    /**
     * Mode 14. All three anchors are allocated first, then read one after another as wall-clock
     * millis (payload), nanoTime (extra) and thread CPU millis (config), so the readings are
     * sequential rather than simultaneous.
     */
    constructor() {
        this.mode = 14
        val absoluteTime = TimeAnchor()
        this.payload = absoluteTime
        this.extra = TimeAnchor()
        this.config = TimeAnchor()
        absoluteTime.value = System.currentTimeMillis()
        (this.extra as TimeAnchor).value = System.nanoTime()
        (this.config as TimeAnchor).value = SystemClock.currentThreadTimeMillis()
    }

    /**
     * Mode 1. The context goes in payload, the location manager in extra, and a new TwilightStatus
     * in config.
     */
    constructor(context: Context, locationManager: LocationManager) {
        this.mode = 1
        config = TwilightStatus()
        payload = context
        extra = locationManager
    }

    /**
     * Mode 3. payload is the list that collectWrapContent refills, extra is the single MeasureData
     * reused by every measureChild call, and config is the container that layoutContainer lays
     * out.
     */
    constructor(constraintWidget: WidgetGroup) {
        this.mode = 3
        this.payload = ArrayList<Widget>()
        this.extra = MeasureData()
        this.config = constraintWidget
    }

    /**
     * Mode 13. payload is the context used for package lookups, extra is the required parameter
     * source, and config is null so that collectCommonParams starts from an empty map.
     */
    constructor(applicationContext: Context, iCommonParams: ICommonParams?) {
        this.mode = 13
        this.payload = applicationContext
        this.extra = iCommonParams
        this.config = null
    }

    /**
     * Generic form with slot order config, payload, extra.
     */
    constructor(config: Any?,payload:Any?,any: Any?,mode: Int) {
        this.mode = mode
        this.config = config
        this.payload = payload
        this.extra = any
    }

    /**
     * Generic form with slot order payload, extra, config; tag is not stored.
     */
    constructor(payload: Any?, extra: Any?, config: Any?, mode: Int, tag: Int) {
        this.mode = mode
        this.payload = payload
        this.extra = extra
        this.config = config
    }

    /**
     * Mode 7. Supplies the store, factory and base extras that getViewModelByKey casts back.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
        this.mode = 7
        this.payload = store
        this.extra = factory
        this.config = extras
    }

    /**
     * Mode 10. Picks the hardware policy for config: API 27 and not blocklisted gives
     * DeviceIdentity(), API 30 gives ImmutableHardwarePolicy(true), and API 24 or any blocklisted
     * device gives ImmutableHardwarePolicy(false). buildRequest and adjustBitmapConfig later cast
     * config to HardwarePolicy.
     */
    constructor(imageLoader: ImageLoader, networkMonitor: NetworkMonitor) {
        this.mode = 10
        this.payload = imageLoader
        this.extra = networkMonitor
        this.config = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && !HardwareBlocklist.blocked) {
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) DeviceIdentity() else ImmutableHardwarePolicy(true)
        }else {
            ImmutableHardwarePolicy(false)
        }
    }

    /**
     * Mode 2. payload is left null, so toString for this mode prints "[ ] null".
     */
    constructor(source: GoalRow,destination: GoalRow) {
        this.mode = 2
        this.config = source
        this.extra = destination
    }

    /**
     * Chains through the two-argument constructor, which supplies CreationExtras.Empty; the Int is
     * not stored.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, i: Int) : this(store, factory) {
        mode = 7
    }

    /**
     * Mode 12. For LAUNCH the payload is the first element of the "data" array, otherwise it is
     * the whole object; the extra is always the "header" object. A LAUNCH record without a "data"
     * array throws on the cast.
     */
    constructor(crashType: CrashType, jsonObject: JSONObject) {
        this.mode = 12
        config = crashType
        if (config == CrashType.LAUNCH) {
            this.payload = (jsonObject.opt("data") as JSONArray).optJSONObject(0)
        } else this.payload = jsonObject
        this.extra = jsonObject.optJSONObject("header")
    }

    /**
     * Resolves to the CreationExtras constructor with empty extras.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) : this(store, factory, CreationExtras.Empty) {
        mode = 7
    }

    /**
     * Uses the owner's default extras only when the owner also supplies a default factory;
     * otherwise it uses empty extras.
     */
    constructor(
        owner: ViewModelStoreOwner,
        factory: ViewModelProvider.Factory
    ) : this(
        owner.viewModelStore,
        factory, if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    ) {
        mode = 7
    }

    /**
     * Argument-swapped form that delegates to the mode 13 constructor.
     */
    constructor(params: ICommonParams, context: Context) : this(context, params as ICommonParams?) {
        mode = 13
    }

    /**
     * Mode 4. extra is a copy-on-write list, so hasActiveCallbacks iterates a snapshot while
     * entries are added concurrently.
     */
    constructor(runnable: Runnable) {
        mode = 4
        extra = CopyOnWriteArrayList<MenuEntry>()
        config = HashMap<Any, Any>()
        this.payload = runnable
    }

    /**
     * Ends the animator held in payload at once when the signal is cancelled, then logs the extra
     * slot at verbose level only when FragmentRegistry reports level 2 enabled.
     */
    override fun onCancel() {
        (payload as Animator).end()
        if (FragmentRegistry.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animator from operation " + this.extra + " has been canceled.")
        }
    }

    override fun onNoop() {
    }

    override fun resolveType(): Type {
        return payload as Type
    }

    /**
     * The content-info overrides read config for the link URI, extra for the description and
     * payload for the content URI; none of them checks for null first.
     */
    override fun getLinkUri(): Uri {
        return config as Uri
    }

    /**
     * Creates the shared CrashUploader lazily on first use, then resolves the dump file from
     * config's directory path and extra's file name.
     */
    override fun uploadNativeCrash(json: JSONObject?) {
        if (CrashUploader.instance == null) {
            CrashUploader.instance = CrashUploader(
                AppContext.context
            )
        }
        val file = payload as File
        val directory = (config as CrashDirectory).path
        val dumpFile: File? = ConfigConverter.resolveFile(directory, (extra as CrashFile).name)
        // Only the upload call is guarded. A null json throws from json!! inside the try and is
        // logged like any other upload failure, while bad slot casts above it reach the caller.
        try {
            Helpers.uploadCrash(
                AppContext.config.getNativeCrashUploadUrl(),
                json!!.toString(),
                file,
                dumpFile,
                TimeFormat.format(System.currentTimeMillis())
            )
        } catch (e: Throwable) {
            Helpers.logError(e)
        }
    }

    override fun getDescription(): ClipDescription {
        return extra as ClipDescription
    }

    /**
     * With no executor in extra, the call is returned unchanged, including when it is null.
     */
    override fun wrapExecutor(runnable: RemoteCall?): Any? {
        val executor = extra as Executor?
        return if (executor != null) ExecutorRemoteCall(
            executor,
            runnable
        ) else runnable
    }


    override fun getContentUri(): Uri {
        return this.payload as Uri
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    /**
     * The check is true both when "aid" is absent and when it maps to null; either case gets 4444,
     * while any non-null value is kept.
     */
    fun getAidParams(): MutableMap<String, Any?> {
        val params: MutableMap<String, Any?> = collectCommonParams()
        if (params["aid"]?.toString() == null) params.put(
            "aid",
            4444
        )
        return params
    }

    /**
     * Builds the common parameter map in three steps: merging the sources, filling in version
     * data, and optionally adding a manifest mismatch key. No exception escapes this method.
     */
    fun collectCommonParams(): MutableMap<String, Any?> {
        var commonParams: MutableMap<String, Any?>? =
            null
        var throwable: Throwable? = null

        try {
            // config is read before extra, so extra's values overwrite config's on shared keys.
            commonParams = if (config != null) {
                (config as ICommonParams).getCommonParams()
            } else {
                HashMap()
            }
            commonParams!!.putAll((extra as ICommonParams).getCommonParams())
        } catch (e: Throwable) {
            throwable = e
        }

        // The map is null only when config's parameters failed or came back null. In that case
        // err_info records the stack trace. A failure in extra alone leaves the partial map
        // without err_info.
        if (commonParams == null) {
            commonParams = HashMap(4)
            if (throwable != null) {
                try {
                    commonParams["err_info"] = throwable.stackTraceToString()
                } catch (e: Throwable) {
                }
            }
        }
        // Fill in version data when any of the expected keys is missing
        if (commonParams.isEmpty() || !commonParams.containsKey("app_version") &&
                    !commonParams.containsKey("version_name") ||
            !commonParams.containsKey("version_code") ||
            !commonParams.containsKey("update_version_code")
        ) {
            // The condition groups as: empty map, OR (no app_version AND no version_name), OR no
            // version_code, OR no update_version_code. So a map holding app_version, version_code
            // and update_version_code skips this branch even without version_name.
            try {
                val packageInfo = (payload as Context).packageManager.getPackageInfo(
                    (payload as Context).packageName, 128
                )
                commonParams["version_name"] = packageInfo.versionName
                commonParams["version_code"] = packageInfo.versionCode
                // An existing update_version_code is kept. Otherwise the UPDATE_VERSION_CODE
                // metadata value is used, falling back to the version_code stored on the previous
                // line.
                if (commonParams["update_version_code"] == null) {
                    val bundle = packageInfo.applicationInfo?.metaData
                    val any: Any? = bundle?.get("UPDATE_VERSION_CODE")
                    val miniAppId = any
                        ?: commonParams["version_code"]
                    commonParams["update_version_code"] = miniAppId
                }
            } catch (e: Throwable) {
                // Package lookup failed, so version data is read by reflection from BuildConfig.
                // The fields found are cached in ReflectUtils and shared by later calls; defaults
                // are an empty name and code -1.
                val buildConfigClass = ReflectUtils.getBuildConfigClass(payload as Context)
                var str = ""
                if (ReflectUtils.versionNameField == null && buildConfigClass != null) {
                    try {
                        ReflectUtils.versionNameField = buildConfigClass.getDeclaredField("VERSION_NAME")
                    } catch (ignored: NoSuchFieldException) {
                    }
                }
                if (ReflectUtils.versionNameField != null) {
                    try {
                        // A null receiver reads the static field.
                        str = java.lang.String.valueOf(ReflectUtils.versionNameField!![null])
                    } catch (ignored: Throwable) {
                    }
                }

                commonParams["version_name"] = str
                val buildConfigClass2 = ReflectUtils.getBuildConfigClass(payload as Context)
                var field = -1
                if (ReflectUtils.versionCodeField == null && buildConfigClass2 != null) {
                    try {
                        ReflectUtils.versionCodeField = buildConfigClass2.getDeclaredField("VERSION_CODE")
                    } catch (ignored: NoSuchFieldException) {
                    }
                }

                if (ReflectUtils.versionCodeField != null) {

                    try {
                        field = ReflectUtils.versionCodeField!![null] as Int
                    } catch (ignored: Throwable) {
                        field = -1
                    }

                }
                // This stays -1 when the field is missing or is not an Int.
                commonParams["version_code"] = field
                if (commonParams["update_version_code"] == null) {
                    commonParams["update_version_code"] =
                        commonParams["version_code"]
                }

            }

        } else {
            // All keys are present here, so the manifest versionName is compared with
            // BuildConfig.VERSION_NAME. manifest_version is added only when the two differ, and
            // any lookup failure silently skips it.
            try {
                val manifestVersion = (payload as Context).packageManager.getPackageInfo(
                    (payload as Context).packageName, 128
                ).versionName
                val versionField =
                    Class.forName((payload as Context).packageName + ".BuildConfig").getDeclaredField(
                        "VERSION_NAME"
                    )
                val buildVersion = versionField[null] as String
                if (manifestVersion != null && !manifestVersion.equals(buildVersion)) {
                    commonParams["manifest_version"] = manifestVersion
                }
            } catch (e: Throwable) {
            }
        }

        return commonParams
    }

    /**
     * JAVA and NATIVE read "data" from the whole record, while LAUNCH reads "stack" from the first
     * data element. Missing keys yield null.
     */
    fun getCrashData(): String? {
        return when (this.config as CrashType) {
            CrashType.JAVA -> (payload as JSONObject).optString("data", null)
            CrashType.NATIVE -> (payload as JSONObject).optString("data", null)
            CrashType.LAUNCH -> (payload as JSONObject).optString("stack", null)
            else -> null
        }
    }

    /**
     * Local and anonymous classes have no canonical name; any other class maps to a key such as
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:example.Foo".
     */
    fun getViewModel(modelClass: Class<*>): ViewModel {
        val canonicalName: String = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return getViewModelByKey(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }


    /**
     * A stored value of the right class is returned as is. A null or wrongly typed value is
     * replaced by a new instance, and the store clears the displaced instance.
     */
    fun getViewModelByKey(modelClass: Class<*>, key: String): ViewModel {
        val store = payload as ViewModelStore
        var viewModel: ViewModel? = store[key]

        if (modelClass.isInstance(viewModel)) {
            val factory = this.extra as ViewModelProvider.Factory
            // Only factories that implement OnRequeryFactory are notified when a stored instance
            // is reused.
            val requeryFactory = if (factory is ViewModelProvider.OnRequeryFactory) factory else null
            if (requeryFactory != null) {
                // Re-attach the saved state handle while a lifecycle is available
                requeryFactory.onRequery(viewModel!!)
            }
            return viewModel as ViewModel
        } else {
            // Copies the base extras so that adding the key does not change the shared extras in
            // config.
            val extras = MutableCreationExtras(config as CreationExtras)
              extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = key

            // Falls back to the one-argument create when the factory has no implementation of the
            // extras overload.
            viewModel =  try {
                (this.extra as ViewModelProvider.Factory).create(modelClass as Class<ViewModel>, extras)
            } catch (invalidError: AbstractMethodError) {
                (this.extra as ViewModelProvider.Factory).create(modelClass as Class<ViewModel>)
            }

            // A view model displaced from the key is cleared by the store
            store.put(key, viewModel)
            return viewModel
        }
    }

    /**
     * Copies the widget's behaviours and size into the shared MeasureData, lets the callback
     * measure, and writes the results back. The return value says whether a solver pass is still
     * needed.
     */
    fun measureChild(strategy: Int, constraintWidget: Widget, layoutWidget: MeasureCallback): Boolean  {
        val measure: MeasureData = this.extra as MeasureData
        val behaviors: IntArray = constraintWidget.dimensionBehaviors
        measure.horizontalBehavior = behaviors[0]
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = constraintWidget.width
        measure.verticalDimension = constraintWidget.height
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = strategy
        val horizontalMatch: Boolean = measure.horizontalBehavior == 3
        val verticalMatch: Boolean = measure.verticalBehavior == 3
        val horizontalRatio: Boolean =
            horizontalMatch && constraintWidget.dimensionRatio > 0.0f
        val verticalRatio: Boolean =
            verticalMatch && constraintWidget.dimensionRatio > 0.0f
        val resolvedDefaults: IntArray = constraintWidget.resolvedMatchDefaults
        // Example: behaviours [3, 2], ratio 1.5 and resolved defaults [4, 0] change only the
        // horizontal behaviour to 1; a ratio of 0 leaves both unchanged.
        if (horizontalRatio && resolvedDefaults[0] == 4) {
            measure.horizontalBehavior = 1
        }
        if (verticalRatio && resolvedDefaults[1] == 4) {
            measure.verticalBehavior = 1
        }
        layoutWidget.measure(
            constraintWidget,
            measure
        )
        // The callback has filled in the measured fields, which are applied to the widget here.
        constraintWidget.setWidth(measure.measuredWidth)
        constraintWidget.setHeight(measure.measuredHeight)
        constraintWidget.hasBaseline = measure.measuredHasBaseline
        constraintWidget.baselineDistance = measure.measuredBaseline
        // This overrides the measured flag, so a baseline distance of 0 always ends with
        // hasBaseline false.
        constraintWidget.hasBaseline = constraintWidget.baselineDistance > 0
        // The strategy is reset so that the reused MeasureData does not carry it into an unrelated
        // measure.
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    /**
     * Stops at the first entry whose host reports true; an empty list gives false.
     */
    fun hasActiveCallbacks(): Boolean {
        (this.extra as CopyOnWriteArrayList<MenuEntry>)
            .forEach { if (it.host.onItemSelected()) return true }
        return false

    }

    /**
     * Derives decode options from a load request and the target size. The bitmap config and scale
     * are adjusted, and every other request field is copied unchanged.
     */
    fun buildRequest(request: LoadRequest, size: TargetSize): DecodeOptions {
        val list = request.transformations
        val isEmpty = list.isEmpty()
        var bitmapConfig: Bitmap.Config = request.bitmapConfig
        val supportedConfig = isEmpty || bitmapConfig in BitmapConfigs.TRANSFORMABLE
        // Groups as: not transformable OR (hardware config AND NOT (reusable AND main-thread
        // allowed)). Example: a hardware config with transformations always drops to ARGB_8888,
        // because hardware is not in the transformable set.
        val supportedConfig2 = !supportedConfig || ConfigConverter.isHardwareConfig(bitmapConfig) &&
                !(canReuseBitmap(request, bitmapConfig) && (this.config as HardwarePolicy).allowOnMainThread(size))
        when (supportedConfig2) {
            true -> bitmapConfig = Bitmap.Config.ARGB_8888
            false -> {}
        }
        // If either dimension is UNDEFINED, FIT replaces the requested scale.
        val z = if (size.width != SizeDimension.UNDEFINED && size.height != SizeDimension.UNDEFINED) request.scale else Scale.FIT
        // This value fills the seventh DecodeOptions argument. It is true only when the request
        // allows RGB_565, has no transformations, and the config is not ALPHA_8.
        val allowHardware = request.allowRgb565 && list.isEmpty() && bitmapConfig != Bitmap.Config.ALPHA_8
        return DecodeOptions(
            request.context,
            bitmapConfig,
            request.colorSpace,
            size,
            z,
            RequestDefaults.allowInexactSize(request),
            allowHardware,
            request.premultipliedAlpha,
            request.cacheKey,
            request.headers,
            request.tags,
            request.parameters,
            request.memoryPolicy,
            request.diskPolicy,
            request.networkPolicy
        )
    }

    /**
     * Sizes the given widget, then records the pass on the container held in config and lays that
     * container out; the two may be different objects.
     */
    fun layoutContainer(constraintWidget: WidgetGroup, pass: Int, width: Int, height: Int) {
        val container = this.config as WidgetGroup
        val minWidth: Int = constraintWidget.minWidth
        val minHeight: Int = constraintWidget.minHeight
        // Minimums are zero while the size is set and are restored afterwards, with any negative
        // minimum such as -5 stored as 0.
        constraintWidget.minWidth = 0
        constraintWidget.minHeight = 0
        constraintWidget.setWidth(width)
        constraintWidget.setHeight(height)
        constraintWidget.minWidth = if (minWidth < 0) 0 else minWidth
        constraintWidget.minHeight = if (minHeight < 0) 0 else minHeight
        container.pass = pass
        container.layout()
    }

    /**
     * Refills the payload list with the children whose behaviour is 3 on either axis, then marks
     * the dependency graph for rebuild so that the next layout sees the new set.
     */
    fun collectWrapContent(constraintWidget: WidgetGroup) {
        (this.payload as ArrayList<Widget>).clear()
        constraintWidget.children.forEach (
            action = {
                val widget = it as Widget
                val behaviors: IntArray = widget.dimensionBehaviors
                when {
                    (behaviors[0] == 3) || (behaviors[1] == 3) -> (this.payload as ArrayList<Widget>).add(widget)
                }
            }
        )
        constraintWidget.dependencyGraph.needsRebuild = true
    }

       /**
        * Only modes 2 and 14 have custom text; every other mode uses the default Object text.
        */
       override fun toString(): String {
        return when (this@StateHolder.mode) {
            2-> {
                var str = "[ "
                if (this.payload != null) {
                    // Prints strength entries 0 through 8, so the vector must hold at least nine
                    // values.
                    for (i in 0..8) {
                        str = "$str${(this.payload as Variable).strengthVector[i]} "
                    }
                }
                "$str] ${(this.payload as Variable?)}"
            }
            14-> "TimeAnchor(absoluteTime=${(this.payload as TimeAnchor?)}, threadTime=${(this.config as TimeAnchor?)}, nanoTime=${(this.extra as TimeAnchor?)})"
            else->{
                super.toString()
            }

        }
    }

    /**
     * Returns the request unchanged unless the bitmap config or network policy has to change, in
     * which case it builds a copy with only those two fields replaced.
     */
    fun adjustBitmapConfig(request: DecodeOptions): DecodeOptions  {
        var inPreferredConfig: Bitmap.Config = request.config
        var processor = request.networkPolicy
        var isConversionNeeded  = false
        // Worker-thread decoding that the policy forbids turns a hardware config into ARGB_8888.
        if (ConfigConverter.isHardwareConfig(inPreferredConfig) && !(this.config as HardwarePolicy).allowOnWorkerThread()) {
            inPreferredConfig = Bitmap.Config.ARGB_8888
            isConversionNeeded = true
        }

        if ( request.networkPolicy.readEnabled) {
            val appConfig: NetworkMonitor = this.extra as NetworkMonitor
            val appConfig2 =
                synchronized(appConfig) {
                    appConfig.run {
                        ensureRegistered()
                        online
                    }
                }
            // Offline while network reads are enabled disables the network policy for this decode.
            if (!appConfig2) {
                processor = CachePolicy.DISABLED
                isConversionNeeded = true
            }
        }


        when (isConversionNeeded) {
            true ->
                request.run {
                    return DecodeOptions(
                        this.context,
                        inPreferredConfig,
                        this.colorSpace,
                        this.size,
                        this.scale,
                        this.allowInexactSize,
                        this.allowRgb565,
                        this.premultipliedAlpha,
                        this.cacheKey,
                        this.headers,
                        this.tags,
                        this.parameters,
                        this.memoryPolicy,
                        this.diskPolicy,
                        processor
                    )
                }

            else -> return request
        }
    }

    companion object {
        @JvmField
        var sharedInstance: StateHolder? = null

        /**
         * Non-hardware configs are always reusable. A hardware config needs allowHardware and
         * fails only for a ViewTarget whose view is attached without hardware acceleration; a
         * detached view passes.
         */
        @JvmStatic
        fun canReuseBitmap(request: LoadRequest, bitmapConfig: Bitmap.Config): Boolean {
            if (!ConfigConverter.isHardwareConfig(bitmapConfig)) {
                return true
            }
            if (!request.allowHardware) {
                return false
            }
            return !((
                    (request.target is ViewTarget<*>) && (request.target as ViewTarget<*>).view.isAttachedToWindow && !( request.target as ViewTarget<*>).view.isHardwareAccelerated
                    ))
        }
    }



}
