/*
 * A Dagger subcomponent in the per-session scope that uses ChatModule's bindings to fill the
 * injected fields of the chat fragment and of two billing fragments.
 */
package com.dalterio.android.rideapp.ui.chat;

import com.dalterio.android.rideapp.data.di.modules.ChatModule;
import com.dalterio.android.rideapp.data.di.scopes.PerSession;
import com.dalterio.android.rideapp.ui.billing.card.modal.CardSuccessFragment;
import com.dalterio.android.rideapp.ui.billing.receipts.ReceiptsSentFragment;

import dagger.Subcomponent;

@PerSession
@Subcomponent(modules = { ChatModule.class })
public interface ChatComponent {

    void inject(ChatFragment chatFragment);

    void inject(CardSuccessFragment cardSuccessFragment);

    void inject(ReceiptsSentFragment receiptsSentFragment);

}
