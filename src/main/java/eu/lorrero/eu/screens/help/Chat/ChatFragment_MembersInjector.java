/*
 * Gives a ChatFragment its ChatManager: injectMembers takes one from the provider on every call
 * and writes it straight into the fragment's chatManager field, which must be visible from this
 * package.
 */
package eu.lorrero.eu.screens.help.Chat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ChatManager> chatManagerProvider;

  public ChatFragment_MembersInjector(Provider<ChatManager> chatManagerProvider) {
    this.chatManagerProvider = chatManagerProvider;
  }

  public static MembersInjector<ChatFragment> create(Provider<ChatManager> chatManagerProvider) {
    return new ChatFragment_MembersInjector(chatManagerProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    injectChatManager(instance, chatManagerProvider.get());
  }

  /**
   * Plain field write with no checks, so a later call replaces the earlier manager.
   */
  public static void injectChatManager(ChatFragment instance, ChatManager chatManager) {
    instance.chatManager = chatManager;
  }
}
