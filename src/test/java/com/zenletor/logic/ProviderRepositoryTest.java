package com.zenletor.logic;

import static org.junit.Assert.assertEquals;

import com.zenletor.entity.subscriptions.Provider;
import com.zenletor.logic.di.ApiStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProviderRepositoryTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static List<String> names(List<Provider> providers) {
        List<String> names = new ArrayList<>();
        for (Provider provider : providers) {
            names.add(provider.name);
        }
        return names;
    }

    @Test
    public void providersComeMobileFirstWithTheirPlansAndStayInMemory() {
        ProviderRepository repository = new ProviderRepository(api.mainApi);

        // no country given: the server uses the one it locates the device in
        List<Provider> providers = repository.getProviders(null).toList().blockingGet();
        assertEquals(List.of("mtn", "paystack", "iroko-bank"), names(providers));
        assertEquals(2, providers.get(0).plans.size());
        assertEquals("Weekly", providers.get(0).plans.get(0).planName);
        assertEquals("First Bank", providers.get(2).banks.get(0).name);

        api.stopServer();
        assertEquals(names(providers), names(repository.getProviders(null).toList().blockingGet()));
    }

    @Test
    public void providersOfAnotherCountryAreFetched() {
        ProviderRepository repository = new ProviderRepository(api.mainApi);
        repository.getProviders(null).toList().blockingGet();

        assertEquals(List.of("vodafone"), names(repository.fetchProviders("GH").toList().blockingGet()));
        // a country without its own providers gets the default ones
        assertEquals(List.of("paystack"), names(repository.fetchProviders("US").toList().blockingGet()));
    }
}
