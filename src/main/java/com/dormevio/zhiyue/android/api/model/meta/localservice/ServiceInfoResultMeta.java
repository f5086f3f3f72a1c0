package com.dormevio.zhiyue.android.api.model.meta.localservice;

/** The answer to a service look-up. */
public class ServiceInfoResultMeta {
    private ServiceInfoBvo serviceInfoBvo;

    public ServiceInfoBvo getServiceInfoBvo() {
        return serviceInfoBvo;
    }
}
