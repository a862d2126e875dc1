package com.welvivel.play.chat.fragment.chatting;

import com.alibaba.mobileim.contact.IYWContact;

import java.util.List;

/**
 * @Description: 联系人选择回调接口
 */
public interface ISelectContactListener {

    /**
     * 联系人选择完成回调方法
     */
    void onSelectCompleted(List<IYWContact> yWContacts);

}
