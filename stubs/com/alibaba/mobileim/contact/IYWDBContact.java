// Stand-in for a contact kept in the OpenIM chat SDK's contact list.
package com.alibaba.mobileim.contact;

public interface IYWDBContact extends IYWContact {
}
