package com.aq.sdk.testing;

import com.aq.sdk.testing.model.PlatformAccount;

import java.util.List;

/**
 * The password login's reply.
 */
public class UserInfo {
    public String userId;
    public String token;
    public String phone;
    public int identityStatus;
    public int age;
    public List<PlatformAccount> accountList;
}
