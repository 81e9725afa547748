/*
 * The app-wide object graph, built once from an AppModule. The constructor builds the shared
 * objects in dependency order. First Gson and its converter, then the OkHttp client and four
 * Retrofits, with the service APIs on retrofitC. Next the database and its two DAOs, then the
 * helpers and repositories. Every screen, fragment and service registered in the dispatching
 * injector resolves back to this object, and inject(Object) then checks the target's type and
 * assigns the fields it needs. Shared objects are created once here, while presenters, adapters
 * and stores are created fresh on every inject call.
 */
package app.inject.app;

import android.app.Application;

import com.google.gson.Gson;
import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.frame.FrameFragment;
import com.lansatec.app.service.LocalServerService;
import com.lansatec.app.ui.live.*;
import com.lansatec.app.ui.live.fragment.*;
import com.lansatec.app.ui.live.presenter.*;
import com.lansatec.app.ui.main.*;
import com.lansatec.app.ui.main.presenter.ExitPresenter;
import com.lansatec.app.ui.main.presenter.UpgradePresenter;
import com.lansatec.app.ui.member.*;
import com.lansatec.app.ui.member.presenter.LoginPresenter;
import com.lansatec.app.ui.member.presenter.PaymentPresenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import adapter.*;
import app.api.AppComponent;
import app.api.MemberApi;
import app.common.RetrofitConverter;
import app.core.AppComponentProvider;
import app.core.AppConfigCache;
import app.core.DiySourceRepository;
import app.core.MemberRepository;
import app.core.MemberRepositoryProvider;
import app.core.manager.ActivityHelper;
import app.core.manager.FileManager;
import app.db.ChannelDao;
import app.db.ChannelTypeDao;
import app.inject.provider.*;
import app.service.ServiceLocator;
import app.ui.frame.FrameActivityBinder;
import app.ui.frame.FrameFragmentBinder;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import data.api.ServerApi;
import data.interceptor.NetworkInterceptor;
import data.interceptor.RequestInterceptor;
import okhttp3.OkHttpClient;
import operation.OperationHandler;
import region.RegionPresenter;
import retrofit2.Retrofit;

/**
 * The app's component: makes each shared object once and injects every screen, fragment and
 * service through their injectors.
 */
public final class AppInjectorImpl implements AppInjector, AppComponent {

    public final AppModule appModule;
    public final Application application;
    public final OkHttpClient okHttpClient;
    public final Retrofit mainRetrofit;
    public final Retrofit retrofitA;
    public final Retrofit retrofitB;
    public final Retrofit retrofitC;
    public final ServerApi serverApi;
    public final MemberApi memberApi;
    public final AppDatabase database;
    public final ChannelDao channelDao;
    public final ChannelTypeDao channelTypeDao;
    public final ServiceLocator serviceLocator = new ServiceLocator();
    public final OperationHandler operationHandler = new OperationHandler();
    public final ActivityHelper activityHelper;
    public final FileManager fileManager;
    public final DiySourceRepository diySourceRepository = new DiySourceRepository();
    public final AppConfigCache appConfigCache;
    public final MemberRepository memberRepository;
    public final DispatchingAndroidInjector<Object> androidInjector;

    /**
     * Field order matters: each step reads fields assigned by the steps before it. Moving a line
     * above what it uses would hand a null into a factory.
     */
    private AppInjectorImpl(AppModule module) {
        appModule = module;
        application = ApplicationFactory.create(module).get();
        Gson gson = GsonFactory.create(module).get();
        // A single converter over a single Gson is shared by every Retrofit below, so all APIs
        // parse JSON the same way.
        RetrofitConverter converter = new RetrofitConverter(gson);
        // The interceptors are passed as providers, so the factory decides when to build them; the
        // request interceptor gets the application.
        okHttpClient = OkHttpClientFactory.create(module, module::provideHttpCache, ImageLoaderFactory.create(module),
                () -> new RequestInterceptor(application), NetworkInterceptor::new).get();
        // Raw Provider lambdas that return objects already built, so each factory receives the
        // same client and converter instead of new ones.
        Provider clientProvider = () -> okHttpClient;
        Provider converterProvider = () -> converter;
        mainRetrofit = MainRetrofitFactory.create(module, clientProvider, converterProvider).get();
        // Built straight from the module rather than through a factory, but on the same client and
        // converter as the others.
        retrofitA = module.provideRetrofitA(okHttpClient, converter, module.provideOs1Url());
        retrofitB = RetrofitBFactory.create(module, clientProvider, converterProvider, module::provideOs2Url).get();
        retrofitC = RetrofitCFactory.create(module, clientProvider, converterProvider, ServerUrlFactory.create(module)).get();
        // serverApi and memberApi both come from retrofitC, so they share its base URL, client and
        // converter.
        serverApi = new RetrofitServiceModule().provideFourthService(retrofitC);
        memberApi = retrofitC.create(MemberApi.class);

        // Both DAOs receive the same database, so they work on one open helper.
        database = AppDatabaseFactory.create(module).get();
        DaoModule daoModule = new DaoModule();
        channelDao = FirstDaoFactory.create(daoModule, () -> database).get();
        channelTypeDao = SecondDaoFactory.create(daoModule, () -> database).get();

        activityHelper = new ActivityHelper(application);
        fileManager = new FileManager(application);
        // The repository is created in its field initialiser and filled in by hand here. Its
        // config cache is only set after appConfigCache exists, further down.
        diySourceRepository.channelDao = channelDao;
        diySourceRepository.typeDao = channelTypeDao;
        diySourceRepository.serviceLocator = serviceLocator;
        // Each lambda returns an object that is already built. appConfigCache depends on the
        // repository, and the repository depends on appConfigCache, which is why the repository's
        // configCache is assigned afterwards.
        appConfigCache = AppComponentProvider.create(() -> application, () -> this, () -> this, () -> this,
                () -> database, () -> serviceLocator, () -> channelDao, () -> application, () -> serverApi,
                () -> activityHelper, () -> diySourceRepository).get();
        // Until this line the repository's configCache is null, so nothing should use it while the
        // graph is still being built.
        diySourceRepository.configCache = appConfigCache;
        // The member repository shares the same OkHttp client as the Retrofits.
        memberRepository = MemberRepositoryProvider.create(() -> application, () -> memberApi,
                clientProvider, () -> application).get();

        // Keys are the classes the dispatching injector will accept. A class missing from this
        // array cannot be injected through androidInjector.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new HashMap<>();
        // Each factory ignores its instance and returns this component, so every injection ends up
        // in inject(Object) below.
        Provider<AndroidInjector.Factory<?>> factory = () -> instance -> this;
        for (Class<?> type : new Class<?>[]{LivePlayActivity.class, MenuActivity.class, HelpActivity.class,
                ChannelIntelligentListActivity.class, ChannelListActivity.class, ChannelManagerActivity.class,
                ChannelOperateActivity.class, ChannelSourceListActivity.class, ChannelVerticalListActivity.class,
                CopyrightActivity.class, CrashUploadLogActivity.class, ExitActivity.class, HdpTipsActivity.class,
                LoginActivity.class, PaymentActivity.class, SubMenuPlayerFragment.class, SubMenuDisplayFragment.class,
                SubMenuControlFragment.class, SubMenuLocationFragment.class, SubMenuSystemFragment.class,
                LocalServerService.class}) {
            factories.put(type, factory);
        }
        // No string-keyed factories are registered, so lookups go by class only.
        androidInjector = DispatchingAndroidInjector_Factory.newInstance(factories, Collections.emptyMap());
    }

    /**
     * The FrameActivity step runs independently of the chain below, so a FrameActivity that is
     * also, for example, an ExitActivity gets both sets of fields. Only the first matching branch
     * of the chain runs.
     */
    @Override
    public void inject(Object target) {
        if (target instanceof FrameActivity) {
            FrameActivity activity = (FrameActivity) target;
            // Keeps AppCompat's widgets: its own factory can't be installed beside this one.
            FrameActivityBinder.injectLayoutInflaterFactory(activity,
                    (parent, name, context, attrs) -> activity.getDelegate().createView(parent, name, context, attrs));
            // Activities get the same dispatching injector, so the fragments they host come back
            // through this method too.
            FrameActivityBinder.injectAndroidInjector(activity, androidInjector);
            FrameActivityBinder.injectEventBus(activity, activityHelper);
            FrameActivityBinder.injectFileHelper(activity, fileManager);
        }
        if (target instanceof FrameFragment) {
            FrameFragmentBinder.injectAndroidInjector((FrameFragment) target, androidInjector);
        } else if (target instanceof PlayerBusinessActivity) {
            // A new presenter on each inject, wired with the shared config cache and HTTP client;
            // it is not kept between activity instances.
            UpgradePresenter upgradePresenter = new UpgradePresenter();
            upgradePresenter.configCache = appConfigCache;
            upgradePresenter.httpClient = okHttpClient;
            PlayerBusinessActivityInjector.injectPresenter((PlayerBusinessActivity) target, new PlayerBusinessPresenter());
            PlayerBusinessActivityInjector.injectUpgradePresenter((PlayerBusinessActivity) target, upgradePresenter);
        } else if (target instanceof LoginActivity) {
            LoginPresenter presenter = new LoginPresenter();
            presenter.repository = memberRepository;
            LoginActivityInjector.injectPresenter((LoginActivity) target, presenter);
        } else if (target instanceof PaymentActivity) {
            PaymentPresenter presenter = new PaymentPresenter();
            presenter.repository = memberRepository;
            PaymentActivityInjector.injectPresenter((PaymentActivity) target, presenter);
        } else if (target instanceof ExitActivity) {
            ExitPresenter presenter = new ExitPresenter();
            presenter.memberRepository = memberRepository;
            presenter.configCache = appConfigCache;
            presenter.fileManager = fileManager;
            presenter.httpClient = okHttpClient;
            // The server URL comes from a new factory call on every inject rather than from a
            // field stored in the constructor.
            presenter.serverUrl = ServerUrlFactory.create(appModule).get();
            ExitActivityInjector.injectPresenter((ExitActivity) target, presenter);
        } else if (target instanceof HelpActivity) {
            HelpActivityInjector.injectPresenter((HelpActivity) target, new HelpPresenter());
            HelpActivityInjector.injectAdapter((HelpActivity) target, new HelpAdapter());
        } else if (target instanceof MenuActivity) {
            // MenuActivity's fields are assigned directly. Its RegionPresenter is new each time
            // and built on the application context.
            MenuActivity activity = (MenuActivity) target;
            activity.serviceLocator = serviceLocator;
            activity.operationHandler = operationHandler;
            activity.configCache = appConfigCache;
            activity.regionPresenter = new RegionPresenter(application);
        } else if (target instanceof CopyrightActivity) {
            ((CopyrightActivity) target).configStore = appConfigCache;
            ((CopyrightActivity) target).activityHelper = activityHelper;
        } else if (target instanceof CrashUploadLogActivity) {
            ((CrashUploadLogActivity) target).fileManager = fileManager;
            ((CrashUploadLogActivity) target).activityHelper = activityHelper;
            ((CrashUploadLogActivity) target).configCache = appConfigCache;
        } else if (target instanceof LocalServerService) {
            ((LocalServerService) target).repository = diySourceRepository;
        } else {
            // The channel screens are checked only after every branch above has failed to match.
            injectChannelScreen(target);
        }
    }

    /**
     * Each channel screen gets a new presenter and new adapters, helpers and stores, so no list
     * state is shared between two screens. Three of them use separate ChannelListPresenter
     * instances. A target that matches no branch keeps only what the FrameActivity or
     * FrameFragment step gave it.
     */
    private void injectChannelScreen(Object target) {
        if (target instanceof ChannelIntelligentListActivity) {
            ChannelIntelligentListActivity activity = (ChannelIntelligentListActivity) target;
            ChannelIntelligentListActivityInjector.injectPresenter(activity, new ChannelListPresenter());
            ChannelIntelligentListActivityInjector.injectAdapter(activity, new IntelligentAdapter());
            ChannelIntelligentListActivityInjector.injectStore(activity, new IntelligentStore());
        } else if (target instanceof ChannelListActivity) {
            ChannelListActivityInjector.injectPresenter((ChannelListActivity) target, new ChannelListPresenter());
            ChannelListActivityInjector.injectAdapter((ChannelListActivity) target, new ChannelListAdapter());
        } else if (target instanceof ChannelManagerActivity) {
            ChannelManagerActivity activity = (ChannelManagerActivity) target;
            ChannelManagerActivityInjector.injectPresenter(activity, new ChannelManagerPresenter());
            ChannelManagerActivityInjector.injectHelper(activity, new ChannelManagerHelper());
            ChannelManagerActivityInjector.injectAdapter(activity, new ChannelManagerAdapter());
            ChannelManagerActivityInjector.injectStore(activity, new ChannelManagerStore());
        } else if (target instanceof ChannelOperateActivity) {
            ChannelOperateActivity activity = (ChannelOperateActivity) target;
            ChannelOperateActivityInjector.injectPresenter(activity, new ChannelOperatePresenter());
            ChannelOperateActivityInjector.injectSourceAdapter(activity, new ChannelSourceAdapter());
            ChannelOperateActivityInjector.injectStore(activity, new ChannelOperateStore());
        } else if (target instanceof ChannelSourceListActivity) {
            ChannelSourceListActivityInjector.injectPresenter((ChannelSourceListActivity) target, new ChannelSourceListPresenter());
            ChannelSourceListActivityInjector.injectAdapter((ChannelSourceListActivity) target, new ChannelSourceAdapter());
        } else if (target instanceof ChannelVerticalListActivity) {
            ChannelVerticalListActivity activity = (ChannelVerticalListActivity) target;
            ChannelVerticalListActivityInjector.injectPresenter(activity, new ChannelListPresenter());
            ChannelVerticalListActivityInjector.injectHelper(activity, new VerticalHelper());
            ChannelVerticalListActivityInjector.injectAdapter(activity, new VerticalAdapter());
            ChannelVerticalListActivityInjector.injectStore(activity, new VerticalStore());
        }
    }

    /**
     * Records the module and builds the component from it; the same builder object is returned so
     * calls can be chained.
     */
    public static final class Builder extends AppInjector.AppInjectorBase {
        private AppModule appModule;

        @Override
        public AppInjector.AppInjectorBase createChild(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        @Override
        public AndroidInjector build() {
            return new AppInjectorImpl(appModule);
        }
    }
}
