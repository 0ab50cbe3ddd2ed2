/*
 * Sets ReferralDialog's package-private referralManager field. injectMembers takes one
 * ReferralManager from the provider on each call and stores it through the static
 * injectReferralManager, which can also be called on its own with any instance.
 */
package eu.lorrero.eu.screens.referral;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReferralDialog_MembersInjector implements MembersInjector<ReferralDialog> {
  private final Provider<ReferralManager> referralManagerProvider;

  public ReferralDialog_MembersInjector(Provider<ReferralManager> referralManagerProvider) {
    this.referralManagerProvider = referralManagerProvider;
  }

  public static MembersInjector<ReferralDialog> create(Provider<ReferralManager> referralManagerProvider) {
    return new ReferralDialog_MembersInjector(referralManagerProvider);
  }

  @Override
  public void injectMembers(ReferralDialog instance) {
    injectReferralManager(instance, referralManagerProvider.get());
  }

  public static void injectReferralManager(ReferralDialog instance, ReferralManager referralManager) {
    instance.referralManager = referralManager;
  }
}
