package co.tallato.Dagger;

import android.app.Application;

import co.tallato.sdk.IdentifiersDatabaseManager;
import co.tallato.sdk.UserAccountDatabaseManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the Application the graph was built with and the SDK's identifier and user account
 * databases, which are opened on that application.
 */
@Module
public class AppModule {

    Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    IdentifiersDatabaseManager identifiersDatabaseManager() {
        return IdentifiersDatabaseManager.getInstance(mApplication);
    }

    @Provides
    @Singleton
    UserAccountDatabaseManager userAccountDatabaseManager() {
        return UserAccountDatabaseManager.getInstance(mApplication);
    }
}
