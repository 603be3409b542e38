/*
 * Connects the Flutter side to Android over one MethodChannel, answering calls that hand a local
 * file to other installed apps through FileProvider URIs and intents, that get and check
 * persistent folder grants, and that copy a local folder into a granted folder. A grant request
 * keeps the pending reply in mResult and opens the system folder picker. onActivityResult then
 * saves the picked tree URI in the "FlutterSharedPreferences" store and sends the reply. The
 * access checks and both copy calls read that saved URI back, so a grant must exist before a copy.
 * The engine setup also registers two native ad factories, which cleanup removes by the same ids.
 */
package com.pellevo.mobs.mobs_maker

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.Looper
import android.os.storage.StorageManager
import android.util.Log

import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile

import com.example.yandex_native_custom.YandexNativeCustomPlugin

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MainActivity : FlutterActivity() {
    /**
     * The Dart side must open a MethodChannel with this exact name for its calls to reach the
     * handler below.
     */
    private val CHANNEL_NAME = "get_assets"

    override fun configureFlutterEngine(engine: FlutterEngine) {
        super.configureFlutterEngine(engine)

        val channel = MethodChannel(engine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        // The handler runs on the main thread. Most branches reply at once. The two permission
        // branches reply later from onActivityResult, and the two copy branches reply from a
        // worker thread through the main looper.
        channel.setMethodCallHandler { call, result ->
            if (call.method == "sendAddonToMinecraft") {
                // The raw arguments are cast to String, so a call that passes a map or null throws
                // ClassCastException here.
                val path = call.arguments as String
                result.success(sendAddonToMinecraft(this, path))
            } else if (call.method.equals("sendImageToPixelStudio", ignoreCase = true)) {
                val image = call.arguments as String
                result.success(shareFileToPixelStudio(image))
            } else if (call.method.equals("sendMobsToMAM", ignoreCase = true)) {
                val image = call.arguments as String
                result.success(sendMobsToMAM(image))
            } else if (call.method == "sendAddonToMinecraftSDK30") {
                val path = call.arguments as String
                result.success(sendAddonToMinecraftSDK30(path))
            } else if (call.method == "requestPermission") {
                // mResult holds the only pending reply. A second request made before the picker
                // returns overwrites it, and the first caller never gets an answer.
                mResult = result
                // Below API 30 requestScopeStorage starts nothing, so this reply stays pending.
                requestScopeStorage()
            } else if (call.method == "requestPermissionDocument") {
                mResult = result
                requestScopeStorageDocument()
            } else if (call.method == "copyDocumentFileTo") {
                val sourceLocation = call.argument<String>("sourceLocation")!!
                val targetLocation = call.argument<String>("targetLocation")!!
                // The flag is read as a String and parsed with toBoolean, so only "true" in any
                // case selects a directory. An absent argument gives false.
                val isCopyDirectory =
                    call.argument<String>("isCopyDirectory") != null && call.argument<String>("isCopyDirectory")
                        .toBoolean()
                // A missing list becomes empty. The list is passed unchanged to copyDirectory,
                // which decides how entries are skipped.
                val listIgnore: java.util.ArrayList<String> =
                    call.argument<java.util.ArrayList<String>>("listIgnore") ?: ArrayList()
                // The source is a plain filesystem path wrapped as a file-backed DocumentFile, not
                // a content URI.
                val sourceDoc: DocumentFile =
                    DocumentFile.fromFile(java.io.File(sourceLocation))
                // This needs a games grant already saved by requestPermission. A null from
                // fromTreeUri makes the !! inside getGamesDocumentFile throw on the main thread.
                val rootDoc: DocumentFile = getGamesDocumentFile()
                // The fixed subfolder is created the first time and found on later calls. Each
                // findFile call lists the folder again.
                val modMakerDoc = if (rootDoc.findFile("Mobs Maker") == null) {
                    rootDoc.createDirectory("Mobs Maker")!!
                } else {
                    rootDoc.findFile("Mobs Maker")!!
                }
                // The entry is named after the last "/" segment of targetLocation, e.g.
                // "out/packs/mob1" gives "mob1". A trailing slash gives an empty name. An entry of
                // that name is reused; else a null from createDirectory/createFile throws here.
                val createTarget = modMakerDoc.findFile(targetLocation.split("/").last()) ?: if (isCopyDirectory) {
                    modMakerDoc.createDirectory(
                        targetLocation.split("/")
                            .get(targetLocation.split("/").size - 1)
                    )!!
                } else {
                    modMakerDoc.createFile(
                        "application/octet-stream",
                        targetLocation.split("/").get(targetLocation.split("/").size - 1)
                    )!!
                }
                // Each call makes its own single-thread executor. shutdown right after execute
                // lets the queued copy finish, and then the thread ends.
                val executor: ExecutorService = Executors.newSingleThreadExecutor()
                // The reply must go out on the main thread, so the worker posts it through this
                // handler.
                val handler = Handler(Looper.getMainLooper())
                executor.execute {
                    // Children of the target are deleted first so the copy lands in an empty
                    // target. Delete outcomes are only logged and never stop the copy.
                    for (df in createTarget.listFiles()) {
                        Log.i("EEE", "Delete:" + df.uri.path + "->" + df.delete())
                    }
                    try {
                        FileIOManager.getInstance()
                            .copyDirectory(this, sourceDoc, createTarget, listIgnore)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Log.e("EEE", e.toString())
                        // The failure reply goes through runOnUiThread and the success reply goes
                        // through the handler, so both reach the main thread. return@execute stops
                        // the task so that success is never posted after false.
                        runOnUiThread(Runnable {
                            result.success(
                                false
                            )
                        })
                        return@execute
                    }
                    handler.post { result.success(true) }
                }
                executor.shutdown()
            } else if (call.method == "copyDocumentFileToDoc") {
                val sourceLocation = call.argument<String>("sourceLocation")!!
                val targetLocation = call.argument<String>("targetLocation")!!
                Log.i("EEE", "source: " + sourceLocation)
                Log.i("EEE", "target: " + targetLocation)
                val isCopyDirectory =
                    call.argument<String>("isCopyDirectory") != null && call.argument<String>("isCopyDirectory")
                        .toBoolean()
                val listIgnore: java.util.ArrayList<String> =
                    call.argument<java.util.ArrayList<String>>("listIgnore") ?: ArrayList()
                val sourceDoc: DocumentFile =
                    DocumentFile.fromFile(java.io.File(sourceLocation))
                val rootDoc: DocumentFile = getDocumentFile()
                val modMakerDoc = if (rootDoc.findFile("Mobs Maker") == null) {
                    rootDoc.createDirectory("Mobs Maker")!!
                } else {
                    rootDoc.findFile("Mobs Maker")!!
                }
                val createTarget = modMakerDoc.findFile(targetLocation.split("/").last()) ?: if (isCopyDirectory) {
                    modMakerDoc.createDirectory(
                        targetLocation.split("/")
                            .get(targetLocation.split("/").size - 1)
                    )!!
                } else {
                    modMakerDoc.createFile(
                        "application/octet-stream",
                        targetLocation.split("/").get(targetLocation.split("/").size - 1)
                    )!!
                }
                val executor: ExecutorService = Executors.newSingleThreadExecutor()
                val handler = Handler(Looper.getMainLooper())
                executor.execute {
                    // As in the branch above, existing children of the target are deleted first,
                    // and each delete result is only logged.
                    for (df in createTarget.listFiles()) {
                        Log.i("EEE", "Delete:" + df.uri.path + "->" + df.delete())
                    }
                    try {
                        FileIOManager.getInstance()
                            .copyDirectory(this, sourceDoc, createTarget, listIgnore)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Log.e("EEE", e.toString())
                        runOnUiThread(Runnable {
                            result.success(
                                false
                            )
                        })
                        return@execute
                    }
                    handler.post { result.success(true) }
                }
                executor.shutdown()
            } else if (call.method == "isExternalStorageManager") {
                // Below API 30 the call fails with a PlatformException rather than returning
                // false, so the Dart caller must catch it.
                if (VERSION.SDK_INT < VERSION_CODES.R) {
                    result.error(
                        "1234",
                        "VERSION.SDK < 30",
                        "isExternalStorageManager only work in VERSION.SDK >= 30"
                    )
                    return@setMethodCallHandler
                }
                // True only when a saved URI exists, the folder it names is "games", and the
                // folder reports that it can be read and written.
                if (isCanAccessScope()) {
                    Log.i("III", "scope storage true")
                    result.success(true)
                } else {
                    Log.i("III", "scope storage false")
                    result.success(false)
                }
            } else if (call.method == "isExternalStorageManagerDocument") {
                if (VERSION.SDK_INT < VERSION_CODES.R) {
                    result.error(
                        "1234",
                        "VERSION.SDK < 30",
                        "isExternalStorageManager only work in VERSION.SDK >= 30"
                    )
                    return@setMethodCallHandler
                }
                if (isCanAccessScopeDocument()) {
                    Log.i("III", "scope storage true")
                    result.success(true)
                } else {
                    Log.i("III", "scope storage false")
                    result.success(false)
                }
            } else if (call.method == "isAmazon") {
                // The reply is the Boolean from isKindle, which checks device strings only.
                result.success(isKindle())
            } else {
                // Any name not matched above gets notImplemented, which the Dart side sees as
                // MissingPluginException.
                result.notImplemented()
            }
        }

        // The factory ids must match the ids the Dart ad widgets ask for, and cleanUpFlutterEngine
        // unregisters them with the same strings.
        GoogleMobileAdsPlugin.registerNativeAdFactory(
            engine, "adFactoryExample", NativeAdFactoryAddon(
                layoutInflater,
                assets
            )
        )
        YandexNativeCustomPlugin.registerNativeAdFactory(
            engine,
            "MyYandexFactoryId",
            MyYandexNativeAdFactory(layoutInflater)
        )
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        // Unregister all native ad factories
        GoogleMobileAdsPlugin.unregisterNativeAdFactory(flutterEngine, "adFactoryExample")
        YandexNativeCustomPlugin.unregisterNativeAdFactory(flutterEngine, "MyYandexFactoryId")
    }

    /**
     * mResult is set only by the two permission branches. Reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mResult: MethodChannel.Result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("III", "onActivityResult: " + resultCode + "/" + requestCode)
        // 100001 comes from requestScopeStorage and 100002 from requestScopeStorageDocument.
        // mResult is answered with the access check when the folder name matches, and false when
        // the pick is cancelled or another folder is picked.
        if (resultCode == RESULT_OK && requestCode == 100001) {
            // The picker is only started on API 30 and above, so this check matches how the
            // request was made.
            if (VERSION.SDK_INT >= VERSION_CODES.R) {
                Log.i("III", "onActivityResult " + data!!.data)
                if (isGamesFolder(DocumentFile.fromTreeUri(this, data.data!!))) {
                    // The URI is saved before the grant is taken. apply updates the in-memory
                    // preferences at once, so isCanAccessScope below already reads the new value.
                    setUriAccessScope(data.data!!)
                    activity.grantUriPermission(
                        activity.packageName,
                        data.data,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    // A persistable grant keeps access to the tree after the app restarts, so the
                    // saved URI can still be used by later copy calls.
                    contentResolver.takePersistableUriPermission(
                        data.data!!,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    // The access check is repeated so that the reply also needs read and write
                    // access, not just a name match.
                    if (isCanAccessScope()) {
                        Log.i("III", "success true")
                        mResult.success(true)
                    } else {
                        mResult.success(false)
                        Log.i("III", "success false")
                    }
                } else {
                    mResult.success(false)
                }
            }
        }
        if (resultCode == RESULT_OK && requestCode == 100002) {
            if (VERSION.SDK_INT >= VERSION_CODES.R) {
                Log.i("III", "onActivityResult " + data!!.data)
                if (isDocumentsFolder(DocumentFile.fromTreeUri(this, data.data!!))) {
                    setUriAccessScopeDocument(data.data!!)
                    activity.grantUriPermission(
                        activity.packageName,
                        data.data,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    contentResolver.takePersistableUriPermission(
                        data.data!!,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    if (isCanAccessScopeDocument()) {
                        Log.i("isCanAccessScopeDocument", "success true")
                        mResult.success(true)
                    } else {
                        mResult.success(false)
                        Log.i("III", "success false")
                    }
                } else {
                    mResult.success(false)
                }
            }
        }
        // A cancelled or failed pick for either request code answers false. With the branches
        // above, each pick made on API 30 or above gets exactly one reply.
        if (resultCode != RESULT_OK && (requestCode == 100001 || requestCode == 100002)) {
            mResult.success(false)
        }
    }

    /**
     * Returns false only when the fixed target package has no launch intent. The path is parsed as
     * a URI as given, so the caller must pass a URI string, not a bare file path. Nothing here is
     * caught, so a failing startActivity throws back into the channel handler.
     */
    fun sendAddonToMinecraftSDK30(path: String): Boolean {
        val intent = this.packageManager.getLaunchIntentForPackage("com.mojang.minecraftpe")
        if (intent == null) {
            return false
        }

        intent.action = Intent.ACTION_VIEW
        // Assigning flags replaces every flag the launch intent already carried instead of adding
        // to them.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        intent.type = "file/*"

        this.grantUriPermission(
            "co.pellevo.minecraft.builder.structureblock",
            Uri.parse(path), Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        intent.setDataAndType(
            Uri.parse(path),
            "application/octet-stream"
        )
        intent.addCategory("android.intent.category.DEFAULT")

        startActivity(intent)

        return true
    }

    /**
     * Both branches build a FileProvider URI and open a chooser. API 33 and above use a fixed
     * authority, and older versions use the package name plus ".fileProvider". Any exception, such
     * as a path outside the provider's configured roots, gives false.
     */
    fun sendAddonToMinecraft(activity: Activity, path: String): Boolean {
        Log.i("III", VERSION.SDK_INT.toString())

        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            try {
                val output = Intent(Intent.ACTION_VIEW)

                output.setAction(Intent.ACTION_VIEW)
                output.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                output.setType("file/*")

                // The authority must match a provider declared for this app, or getUriForFile
                // throws and the call returns false.
                val fileUri = FileProvider.getUriForFile(this, "co.pellevo.mcpe.mobsmaker.fileProvider", java.io.File(path))
                this.grantUriPermission(
                    "co.pellevo.mcpe.mobsmaker",
                    fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )

                output.setDataAndType(
                    fileUri,
                    "application/octet-stream"
                )

                // True means the chooser was shown, not that any app opened or imported the file.
                startActivity(Intent.createChooser(output, "Choose game"))
                return true
            } catch (e: Exception) {
                return false
            }
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW)

                intent.setAction(Intent.ACTION_VIEW)
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.setType("file/*")
                // The authority is built at runtime from the package name, so it must equal the
                // declared provider authority for this build.
                val fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", java.io.File(path))
                activity.grantUriPermission(
                    activity.applicationContext.packageName,
                    fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )

                intent.setDataAndType(
                    fileUri,
                    "application/octet-stream"
                )
                intent.addCategory("android.intent.category.DEFAULT")

                activity.startActivity(Intent.createChooser(intent, "Choose game"))
                return true

            } catch (e: Exception) {
                return false
            }
        }
    }

    /**
     * An empty saved string returns false before any parsing. Otherwise the tree's name must be
     * "games", ignoring case, and the tree must be readable and writable.
     */
    private fun isCanAccessScope(): Boolean {
        val sharedPrefs = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        val folderUri = sharedPrefs.getString("games.folder.uri", "")!!
        Log.i("III", folderUri)
        if (folderUri.isEmpty()) {
            return false
        }
        val documentFile = DocumentFile.fromTreeUri(this, Uri.parse(folderUri))
        return isGamesFolder(documentFile) && documentFile!!.canRead() && documentFile.canWrite()
    }


    private fun isCanAccessScopeDocument(): Boolean {
        val sharedPrefs = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        val folderUri = sharedPrefs.getString("document.folder.uri", "")!!
        Log.i("III", folderUri)
        if (folderUri.isEmpty()) {
            return false
        }
        val documentFile = DocumentFile.fromTreeUri(this, Uri.parse(folderUri))
        // The same rule as isCanAccessScope, applied to the saved documents tree, which must be
        // named "documents" ignoring case.
        if (isDocumentsFolder(documentFile) && documentFile!!.canRead() && documentFile.canWrite()) {
            Log.i("isCanAccessScopeDocument", "true")
            return true
        } else {
            Log.i("isCanAccessScopeDocument", "false")
            return false
        }

    }

    /**
     * The key is shared with isCanAccessScope and getGamesDocumentFile. Changing it here means
     * changing it in all three.
     */
    private fun setUriAccessScope(uri: Uri) {
        val sharedPrefs = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        Log.i("III", "uri: " + uri.toString())
        sharedPrefs.edit().putString("games.folder.uri", uri.toString()).apply()
    }

    private fun setUriAccessScopeDocument(uri: Uri) {
        val sharedPrefs = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        Log.i("III", "uri: " + uri.toString())
        sharedPrefs.edit().putString("document.folder.uri", uri.toString()).apply()
    }

    /**
     * Unlike isCanAccessScope, this does not check for an empty saved value. Callers rely on a
     * grant already being stored.
     */
    private fun getGamesDocumentFile(): DocumentFile {

        return DocumentFile.fromTreeUri(
            this,
            Uri.parse(getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("games.folder.uri", "")!!)
        )!!
    }

    private fun getDocumentFile(): DocumentFile {

        return DocumentFile.fromTreeUri(
            this,
            Uri.parse(getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("document.folder.uri", "")!!)
        )!!
    }

    lateinit var gamesFileUri: Uri
    private fun requestScopeStorage() {
        if (VERSION.SDK_INT >= VERSION_CODES.R) {
            val dm = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            // The picker intent from the primary volume carries an initial-location extra. The
            // next lines turn that root URI into a document URI for the "games" folder. For
            // example, a value ending in /root/primary becomes /document/primary%3Agames, where
            // %3A is the encoded ':'.
            val intent = dm.primaryStorageVolume.createOpenDocumentTreeIntent()
            // The !! throws if the system intent has no initial-location extra.
            val uri = Uri.parse(intent.getParcelableExtra<Uri>("android.provider.extra.INITIAL_URI")!!
                .toString().replace("/root/", "/document/") + "%3Agames")
            intent.putExtra("android.provider.extra.INITIAL_URI", uri)

            gamesFileUri = uri
            // The picked tree comes back in onActivityResult under this request code.
            startActivityForResult(intent, 100001)
        }
    }

    private fun isGamesFolder(documentFile: DocumentFile?): Boolean {
        // A null DocumentFile throws; a null name, as after a revoked grant, is no match.
        return documentFile!!.name.equals("games", ignoreCase = true)
    }

    /**
     * Logs the URI and its path, then matches the folder name ignoring case, so "Documents"
     * passes. A null DocumentFile throws at the first log call.
     */
    private fun isDocumentsFolder(documentFile: DocumentFile?): Boolean {
        Log.e("eeeee", "uri:==> " + documentFile!!.uri.toString())
        Log.e("eeeee", "path:==> " + documentFile.uri.path.toString())
        return documentFile.name.equals("documents", ignoreCase = true)
    }

    private fun requestScopeStorageDocument() {
        if (VERSION.SDK_INT >= VERSION_CODES.R) {
            val dm = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val intent = dm.primaryStorageVolume.createOpenDocumentTreeIntent()
            val uri = Uri.parse(intent.getParcelableExtra<Uri>("android.provider.extra.INITIAL_URI")!!
                .toString().replace("/root/", "/document/") + "%3ADocuments")
            intent.putExtra("android.provider.extra.INITIAL_URI", uri)

            gamesFileUri = uri
            startActivityForResult(intent, 100002)
        }
    }

    /**
     * On API 33 and above, this finds an activity of the fixed target package that accepts a VIEW
     * of the file and starts it directly. Older versions reuse that package's launch intent. A
     * missing target or any exception gives false.
     */
    fun sendMobsToMAM(path: String): Boolean {
        Log.i("III", VERSION.SDK_INT.toString())

        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            try {
                val output = Intent(Intent.ACTION_VIEW)
                output.setAction(Intent.ACTION_VIEW)
                output.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                output.setType("file/*")

                val fileUri = FileProvider.getUriForFile(this, "co.pellevo.mcpe.mobsmaker.fileProvider", java.io.File(path))
                this.grantUriPermission(
                    "co.pellevo.mcpe.mobsmaker",
                    fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )

                output.setDataAndType(
                    fileUri,
                    "application/octet-stream"
                )

                var resolveInfo: ResolveInfo? = null
                // Only activities visible to this app under the platform's package-visibility
                // rules are listed. If the target package is not visible, the method returns
                // false.
                val pinfo = packageManager.queryIntentActivities(output, PackageManager.MATCH_ALL)
                for (info in pinfo) {
                    if (info.activityInfo.packageName.equals("co.pellevo.minecraft.addonsmaker", true)) {
                        resolveInfo = info
                        break
                    }
                }
                if (resolveInfo == null) {
                    return false
                }
                val activityInfo = resolveInfo.activityInfo
                val componentName =
                    ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
                // Setting the component makes the intent explicit, so no chooser is shown and only
                // the matched activity receives the file.
                output.component = componentName
                startActivity(output)
                return true
            } catch (e: Exception) {
                return false
            }
        } else {
            try {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and the method then returns false.
                val intent = this.packageManager.getLaunchIntentForPackage("co.pellevo.minecraft.addonsmaker")
                if (intent == null) {
                    return false
                }

                intent.action = Intent.ACTION_VIEW
                intent.flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                intent.type = "file/*"

                val fileUri = FileProvider.getUriForFile(this, "co.pellevo.mcpe.mobsmaker.fileProvider", java.io.File(path))

                this.grantUriPermission(
                    "co.pellevo.mcpe.mobsmaker",
                    fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )

                intent.setDataAndType(
                    fileUri,
                    "application/octet-stream"
                )
                intent.addCategory("android.intent.category.DEFAULT")

                this.startActivity(intent)

                return true
            } catch (e: Exception) {
                return false
            }
        }
    }

    // PIXEL STUDIO ARTS==================
    internal fun shareFileToPixelStudio(path: String): Boolean {
        // On API 33 and above, this sends the file with ACTION_SEND to an activity of the fixed
        // target package, found by matching the package name, and returns false if none is found.
        // There is no try block here, so a getUriForFile failure throws into the channel handler.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            val share = Intent(Intent.ACTION_SEND)
            val fileUri = FileProvider.getUriForFile(this, "co.pellevo.mcpe.mobsmaker.fileProvider", java.io.File(path))
            this.grantUriPermission(
                "co.pellevo.editor.pixelart.studio",
                fileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            share.setType("file/*")
            share.putExtra(Intent.EXTRA_STREAM, fileUri)
            // Finally, check if the target sharing application package is available here in the list.
            val manager = packageManager
            val list = manager.queryIntentActivities(share, PackageManager.MATCH_ALL)
            var resolveInfo: ResolveInfo? = null
            for (info in list) {
                if (info.activityInfo.packageName.equals(
                        "co.pellevo.editor.pixelart.studio", true
                    )
                ) {
                    resolveInfo = info
                    break
                }
            }
            if (resolveInfo == null) {
                return false
            }
            val activityInfo = resolveInfo.activityInfo
            val componentName =
                ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
            // The grant flags are set only after the target is found, just before the explicit
            // component is set and the activity is started.
            share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            share.component = componentName
            startActivity(share)

            return true
        } else {
            // On older versions the !! throws when the target package has no launch intent,
            // instead of returning false as the branch above does.
            val launchIntent = this.packageManager.getLaunchIntentForPackage("co.pellevo.editor.pixelart.studio")!!
            launchIntent.action = Intent.ACTION_SEND
            launchIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            launchIntent.type = "file/*"

            val fileUri = FileProvider.getUriForFile(this, "co.pellevo.mcpe.mobsmaker.fileProvider", java.io.File(path))
            this.grantUriPermission(
                "co.pellevo.editor.pixelart.studio",
                fileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )

            launchIntent.putExtra(Intent.EXTRA_STREAM, fileUri)

            startActivity(launchIntent)

            return true
        }
    }

    /**
     * && binds tighter than ||, so this is true for the exact manufacturer and model pair, or for
     * any model that starts with "KF" whatever the manufacturer. For example, MODEL "KFTRWI" gives
     * true.
     */
    internal fun isKindle(): Boolean {
        return Build.MANUFACTURER == "Amazon" && Build.MODEL == "Kindle Fire" ||
                Build.MODEL.startsWith("KF")
    }

}
