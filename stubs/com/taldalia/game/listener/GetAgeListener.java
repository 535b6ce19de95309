// Stand-in for the LeLan SDK's age query callback (com.taldalia.game.listener, shipped with the SDK).
package com.taldalia.game.listener;

public interface GetAgeListener {
    void getAgeListenerSuccess(int age);
}
