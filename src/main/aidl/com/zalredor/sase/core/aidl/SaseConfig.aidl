package com.zalredor.sase.core.aidl;

parcelable SaseConfig;
