/*
 * Builds the SDK's shared services on demand and hands them out through nested holder objects, one
 * holder per area. Each shared value is a Kotlin lazy property, so it is built on its first read
 * and kept afterwards; the default synchronized lazy makes concurrent first reads wait for a
 * single construction. Dependencies come from reading other holders' properties inside an
 * initializer, so one first read can build a whole chain, such as analyticsService pulling in the
 * transport, an event tracker and the CDN service. The create functions instead return a new
 * object on each call, wired to the shared lazies. If an initializer read back into a value still
 * being built on the same thread, the reentrant lock would let it recurse without end.
 */
package com.moloco.sdk.service_locator

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.moloco.sdk.acm.ClientMetrics
import com.moloco.sdk.internal.SdkEventDispatcher
import com.moloco.sdk.internal.SdkInitializer
import com.moloco.sdk.internal.android_context.AndroidContext
import com.moloco.sdk.internal.error.ErrorReporter
import com.moloco.sdk.internal.error.ErrorReporterImpl
import com.moloco.sdk.internal.error.api.ErrorReportingApi
import com.moloco.sdk.internal.error.crash.CrashHandlerService
import com.moloco.sdk.internal.error.crash.CrashReporterImpl
import com.moloco.sdk.internal.error.crash.filters.CrashFilters
import com.moloco.sdk.internal.http.HttpClientImpl
import com.moloco.sdk.internal.ilrd.IlrdReporter
import com.moloco.sdk.internal.scheduling.Scheduler
import com.moloco.sdk.internal.services.AndroidAppInfoService
import com.moloco.sdk.internal.services.AndroidAudioService
import com.moloco.sdk.internal.services.AndroidBatteryService
import com.moloco.sdk.internal.services.AndroidConnectionStatusService
import com.moloco.sdk.internal.services.AndroidDeviceInfoService
import com.moloco.sdk.internal.services.AndroidLifecycleTracker
import com.moloco.sdk.internal.services.AndroidLocaleService
import com.moloco.sdk.internal.services.AndroidNetworkInfoService
import com.moloco.sdk.internal.services.AndroidScreenInfoService
import com.moloco.sdk.internal.services.AndroidStorageService
import com.moloco.sdk.internal.services.AndroidUserAgentService
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.AppLifecycleTracker
import com.moloco.sdk.internal.services.ConnectionStatusService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.LocaleService
import com.moloco.sdk.internal.services.NetworkInfoService
import com.moloco.sdk.internal.services.PreferencesService
import com.moloco.sdk.internal.services.PreferencesStore
import com.moloco.sdk.internal.services.SingleObserverBackgroundThenForegroundAnalyticsListener
import com.moloco.sdk.internal.services.SystemTimeProvider
import com.moloco.sdk.internal.services.TimeProvider
import com.moloco.sdk.internal.services.UserAgentService
import com.moloco.sdk.internal.services.analytics.AnalyticsService
import com.moloco.sdk.internal.services.analytics.AnalyticsServiceImpl
import com.moloco.sdk.internal.services.config.ConfigImpl
import com.moloco.sdk.internal.services.config.ConfigService
import com.moloco.sdk.internal.services.events.CdnServiceImpl
import com.moloco.sdk.internal.services.events.EventTrackerImpl
import com.moloco.sdk.internal.services.init.InitService
import com.moloco.sdk.internal.services.init.InitServiceImpl
import com.moloco.sdk.internal.services.init.InitStore
import com.moloco.sdk.internal.services.init.InitTransport
import com.moloco.sdk.internal.services.init.InitWorker
import com.moloco.sdk.internal.services.proto.ProtoConverter
import com.moloco.sdk.internal.services.proto.ProtoSerializer
import com.moloco.sdk.internal.services.usertracker.UserIdGenerator
import com.moloco.sdk.internal.services.usertracker.UserStore
import com.moloco.sdk.internal.services.usertracker.UserStoreImpl
import com.moloco.sdk.internal.services.usertracker.UserTracker
import com.moloco.sdk.internal.services.usertracker.UserTrackerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.MediaCache
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.ChunkedMediaDownloader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.DefaultMediaConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCacheLocationProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCacheRepository
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCacheRepositoryImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaStreamDownloader
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CdnService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportWorker
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportWorkerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Lazily built services keep Android Context references in static singletons for the life of the
 * process, and the lint warning for that is suppressed here.
 */
@SuppressLint("StaticFieldLeak")
object ServiceLocator {

    object MediaCacheServices {
        val storageService by lazy {
            AndroidStorageService(AndroidContext.applicationContext(null))
        }

        /**
         * Returns a new MediaCache on every call, but all of them share the single media cache
         * repository and error reporter.
         */
        fun createMediaCache(): MediaCache = MediaCache(
            mediaCacheRepository = AdRendererServices.mediaCacheRepository,
            errorReportingService = ReportingServices.errorReportingService,
        )
    }

    // Reporting Services
    object ReportingServices {
        /**
         * The first read builds the persistent transport and CDN service if they are not built
         * yet, and it calls UserServices.createEventTracker. Because this property is lazy, that
         * event tracker is created once and kept by this service.
         */
        val analyticsService: AnalyticsService by lazy {
            AnalyticsServiceImpl(
                NetworkServices.persistentTransport,
                UserServices.createEventTracker(),
                UserServices.cdnService,
            )
        }
        /**
         * Reading this forces analyticsService to be built first, then pairs it with the shared
         * time provider.
         */
        val analyticsListener by lazy {
            SingleObserverBackgroundThenForegroundAnalyticsListener(
                analyticsService,
                CoreServices.timeProvider,
            )
        }
        /**
         * Connects the process-wide lifecycle from ProcessLifecycleOwner to the analytics
         * listener, so the first read here builds the whole analytics chain above.
         */
        val appLifecycleTracker: AppLifecycleTracker by lazy {
            AndroidLifecycleTracker(ProcessLifecycleOwner.get().lifecycle, analyticsListener)
        }
        /**
         * Reads its settings through the shared config service and reports through an
         * ErrorReportingApi built here on PersistentTransportLocator.transportStore.
         */
        val errorReportingService: ErrorReporter by lazy {
            ErrorReporterImpl(
                ConfigServices.configService,
                ErrorReportingApi(CoreServices.timeProvider, PersistentTransportLocator.transportStore),
            )
        }
        val ilrdReporter by lazy {
            IlrdReporter(AndroidContext.applicationContext(null))
        }
    }

    object ConfigServices {
        /**
         * The single config instance used by error reporting and by the media config.
         */
        val configService: ConfigService by lazy { ConfigImpl() }
    }

    object CrashServices {
        /**
         * Builds its own ErrorReportingApi, a separate instance from the one inside
         * errorReportingService but on the same transport store. The crash reporter is given a
         * list holding one CrashFilters.
         */
        val crashHandlerService by lazy {
            CrashHandlerService(
                CrashReporterImpl(
                    listOf(CrashFilters()),
                    ErrorReportingApi(CoreServices.timeProvider, PersistentTransportLocator.transportStore),
                )
            )
        }
    }

    object DeviceServices {
        /**
         * appInfoService and deviceInfoService are shared by the HTTP client, the event tracker
         * and the init service, so all three see the same instances.
         */
        val appInfoService: AppInfoService by lazy {
            AndroidAppInfoService(AndroidContext.applicationContext(null))
        }
        val deviceInfoService: DeviceInfoService by lazy {
            AndroidDeviceInfoService(AndroidContext.applicationContext(null))
        }
        val audioService by lazy {
            AndroidAudioService(AndroidContext.applicationContext(null))
        }
        val networkInfoService: NetworkInfoService by lazy {
            AndroidNetworkInfoService(AndroidContext.applicationContext(null))
        }
        val connectionStatusService: ConnectionStatusService by lazy {
            AndroidConnectionStatusService(AndroidContext.applicationContext(null))
        }
        val screenInfoService by lazy {
            AndroidScreenInfoService(AndroidContext.applicationContext(null))
        }
        val batteryService by lazy {
            AndroidBatteryService(AndroidContext.applicationContext(null))
        }
    }

    object InitServices {
        /**
         * Null until some caller assigns it. Volatile makes a write on one thread visible to reads
         * on other threads without locking.
         */
        @Volatile
        var sdkInitializer: SdkInitializer? = null

        /**
         * Uses the same transport store as both error reporting APIs.
         */
        val initTransport by lazy { InitTransport(PersistentTransportLocator.transportStore) }
        /**
         * Reads the user tracker and the shared HTTP client, so its first read may also build the
         * preferences store, the user store and the device services.
         */
        val initService: InitService by lazy {
            InitServiceImpl(
                DeviceServices.deviceInfoService,
                DeviceServices.appInfoService,
                UserServices.userTracker,
                NetworkServices.httpClient,
            )
        }
        val initWorker by lazy {
            // Reading initService first builds its whole dependency chain before the worker is put
            // together.
            val service = initService
            // Init data goes to its own private preferences file, separate from
            // moloco_sdk_preferences.
            val sharedPreferences = AndroidContext.applicationContext(null)
                .getSharedPreferences("moloco_sdk_init_cache", Context.MODE_PRIVATE)
            Scheduler()
            val ioDispatcher = Dispatchers.IO
            ClientMetrics
            // The store gets the IO dispatcher, the same one that backs the worker's scope below.
            val initStore = InitStore(sharedPreferences, ioDispatcher)
            Scheduler()
            // The worker's background scope combines Dispatchers.IO with one more context element.
            val backgroundScope = CoroutineScope(ioDispatcher + D0.g_2.e())
            InitWorker(service, initStore, backgroundScope)
        }
    }

    // Ad renderer Services
    object AdRendererServices {
        val mediaConfig: MediaConfig by lazy {
            // getConfig runs only once, with DefaultMediaConfig passed as the fallback. Its result
            // is kept and shared by both downloaders and the repository.
            ConfigServices.configService.getConfig(MediaConfig::class.java, DefaultMediaConfig)
        }
        val mediaCacheRepository: MediaCacheRepository by lazy {
            // The chunked and stream downloaders share the same connection status service, error
            // reporter, HTTP client and media config.
            val chunkedDownloader = ChunkedMediaDownloader(
                mediaConfig,
                DeviceServices.connectionStatusService,
                ReportingServices.errorReportingService,
                NetworkServices.httpClient,
            )
            // The cache location provider is built from the application context.
            MediaCacheRepositoryImpl(
                mediaConfig,
                MediaStreamDownloader(
                    DeviceServices.connectionStatusService,
                    ReportingServices.errorReportingService,
                    NetworkServices.httpClient,
                ),
                chunkedDownloader,
                MediaCacheLocationProvider(AndroidContext.applicationContext(null)),
            )
        }
    }

    // Core Services
    object CoreServices {
        /**
         * The shared time source for the analytics listener and both error reporting APIs.
         */
        val timeProvider: TimeProvider by lazy { SystemTimeProvider() }
        val protoSerializer: ProtoSerializer by lazy { ProtoConverter() }
        val localeService: LocaleService by lazy {
            AndroidLocaleService(AndroidContext.applicationContext(null))
        }
        val sdkEventDispatcher by lazy { SdkEventDispatcher() }
        val activityManager by lazy {
            // The non-null cast throws on first read if the activity service lookup returns null.
            // A lazy whose initializer throws stays uninitialized, so the next read tries the
            // lookup again.
            AndroidContext.applicationContext(null).getSystemService("activity") as ActivityManager
        }

        /**
         * Builds a new handler from the application context on each call.
         */
        fun createExternalLinkHandler(): ExternalLinkHandler =
            ExternalLinkHandler(AndroidContext.applicationContext(null))
    }

    object NetworkServices {
        val httpClient: p6.a_2 by lazy {
            // Both info services are invoked once, at the first read of httpClient. The values
            // they return then are the ones passed to HttpClientImpl.
            val appInfo = DeviceServices.appInfoService.invoke()
            val deviceInfo = DeviceServices.deviceInfoService.invoke()
            p6.g_2.a(HttpClientImpl(appInfo, deviceInfo))
        }
        val userAgentService: UserAgentService by lazy {
            // Shares deviceInfoService with the HTTP client and the event tracker.
            AndroidUserAgentService(AndroidContext.applicationContext(null), DeviceServices.deviceInfoService)
        }
        val transportWorker: TransportWorker by lazy {
            TransportWorkerImpl(AndroidContext.applicationContext(null))
        }
        val persistentTransport: PersistentTransport by lazy {
            // Every use of the persistent transport goes through the single transport worker built
            // above.
            PersistentTransportImpl(worker = transportWorker)
        }
    }

    // Data Storage Services
    object StorageServices {
        val preferencesService: PreferencesService by lazy {
            // A private preferences file, wrapped once and shared by everything that reads
            // preferencesService.
            PreferencesStore(
                AndroidContext.applicationContext(null)
                    .getSharedPreferences("moloco_sdk_preferences", Context.MODE_PRIVATE)
            )
        }
    }

    object UserServices {
        val userStore: UserStore by lazy { UserStoreImpl(StorageServices.preferencesService) }
        /**
         * The tracker gets a new UserIdGenerator and the shared user store, which is built on the
         * preferences service.
         */
        val userTracker: UserTracker by lazy { UserTrackerImpl(UserIdGenerator(), userStore) }
        val cdnService: CdnService by lazy { CdnServiceImpl() }

        /**
         * Returns a new tracker on each call, built from the shared lazies. Within this object it
         * is called by the analyticsService initializer, which runs once.
         */
        fun createEventTracker(): EventTrackerImpl = EventTrackerImpl(
            DeviceServices.appInfoService,
            NetworkServices.userAgentService,
            DeviceServices.deviceInfoService,
            DeviceServices.networkInfoService,
            userTracker,
            CoreServices.localeService,
            CoreServices.protoSerializer,
            cdnService,
        )
    }
}
