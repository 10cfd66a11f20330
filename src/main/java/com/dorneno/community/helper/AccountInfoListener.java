package com.dorneno.community.helper;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.app.AppFlags;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.db.AccessDao;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccessBean;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.event.EventMessages;
import com.lorravel.frame.util.EventBusUtil;
import com.lorravel.frame.util.StringUtils;

final class AccountInfoListener implements BaseData.Listener {

    final Context context;
    final boolean notifyChanges;
    final AccountHelper.AccountCallback callback;

    AccountInfoListener(Context context, boolean notifyChanges, AccountHelper.AccountCallback callback) {
        this.context = context;
        this.notifyChanges = notifyChanges;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object object) {
        applyMemberInfo((AccountData.MemberInfo) object);
    }

    public void applyMemberInfo(AccountData.MemberInfo memberInfo) {
        boolean identityChanged = false;
        boolean roomChanged = false;
        boolean cityChanged = false;
        if (memberInfo == null || !memberInfo.hasData()) {
            if (callback != null) {
                callback.onFailure(false);
            }

            return;
        }

        AccountDao accountDao = new AccountDao(context);
        AccountBean accountBean = accountDao.getBean();

        identityChanged = (accountBean.getIdentityType() != memberInfo.data.identityType);
        accountBean.setIdentityType(memberInfo.data.identityType);
        accountBean.setUserId(memberInfo.data.userId);
        accountBean.setBalance(memberInfo.data.balance);
        accountBean.setPoint(memberInfo.data.point);
        accountBean.setNickname(memberInfo.data.nickname);
        accountBean.setAvatarUrl(memberInfo.data.avatarUrl);

        if (memberInfo.data.cityInfo != null) {
            if (StringUtils.isNotEmpty(memberInfo.data.cityInfo.code) && !StringUtils.isEqual(accountBean.getCityCode(), memberInfo.data.cityInfo.code)) {
                accountBean.setCityId(memberInfo.data.cityInfo.id);
                accountBean.setCityCode(memberInfo.data.cityInfo.code);
                accountBean.setCityName(memberInfo.data.cityInfo.name);

                cityChanged = true;
            }
        }

        if (StringUtils.isEmpty(accountBean.getCityCode())) {
            cityChanged = true;

            accountBean.setCityId(null);
            accountBean.setCityCode(null);
            accountBean.setCityName(context.getString(R.string.city_default));
        }

        if (memberInfo.data.subdistrictInfo != null) {
            accountBean.setAccessEnabled(memberInfo.data.subdistrictInfo.accessEnabled);
            accountBean.setSubdistrictId(memberInfo.data.subdistrictInfo.id);
            accountBean.setSubdistrictCode(memberInfo.data.subdistrictInfo.code);
            accountBean.setSubdistrictName(memberInfo.data.subdistrictInfo.name);
        } else {
            accountBean.setAccessEnabled(false);
            accountBean.setSubdistrictId(null);
            accountBean.setSubdistrictCode(null);
            accountBean.setSubdistrictName(null);
        }

        if (!StringUtils.isEqual(memberInfo.getRoomId(), accountBean.getRoomId())) {
            roomChanged = true;
        }

        if (memberInfo.data.roomInfo != null) {
            accountBean.setRoomId(memberInfo.data.roomInfo.id);
            accountBean.setRoomName(memberInfo.data.roomInfo.roomName);
            accountBean.setBuildingName(memberInfo.data.roomInfo.buildingName);
        } else {
            accountBean.setRoomId(null);
            accountBean.setRoomName(null);
            accountBean.setBuildingName(null);
        }

        accountDao.updateBean(accountBean);

        AccessDao accessDao = new AccessDao(context);
        if (!AppFlags.isReady() && AppFlags.isActive()) {
            AppFlags.setReady(true);
            boolean accessEnabled = accountBean.isAccessEnabled();
            boolean scanningEnabled = BleAccessManager.getInstance(context).isScanning();

            if (accessEnabled && !scanningEnabled) {
                if (BleAccessManager.isBleSupported(context)) {
                    if (BleAccessManager.isBluetoothEnabled(context)) {
                        EventBusUtil.postEvent(EventMessages.EventType.BLE_ACCESS_START);
                    } else {
                        EventBusUtil.postEvent(EventMessages.EventType.BLE_ACCESS_QUERY);
                    }
                } else {
                    EventBusUtil.postEvent(EventMessages.EventType.BLE_NOT_SUPPORT);
                }
            } else if (!accessEnabled && scanningEnabled) {
                EventBusUtil.postEvent(EventMessages.EventType.BLE_ACCESS_STOP);
            }
        }

        accessDao.clearList();
        if (memberInfo.data.listAccessInfos != null) {
            for (AccountData.MemberInfo.AccessInfo accessInfo : memberInfo.data.listAccessInfos) {
                AccessBean accessBean = new AccessBean();
                accessBean.setName(accessInfo.name);
                accessBean.setAccessId(accessInfo.id);
                accessBean.setSerialNumber(accessInfo.serialNumber);

                accessDao.createOrUpdateBean(accessBean);
            }
        }

        if (notifyChanges) {
            if (cityChanged) {
                EventBusUtil.postEvent(EventMessages.EventType.CITY_UPDATED);
            }

            if (roomChanged) {
                EventBusUtil.postEvent(EventMessages.EventType.ROOM_UPDATED);
            }

            if (identityChanged) {
                EventBusUtil.postEvent(EventMessages.EventType.IDENTITY_UPDATED);
            }
        }

        if (callback != null) {
            callback.onSuccess(accountBean);
        }
    }

    @Override
    public void onFailure(Throwable e, boolean unauthorized) {
        e.printStackTrace();

        if (callback != null) {
            callback.onFailure(unauthorized);
        }
    }

}
