package com.norvonia.tyywedding.model;

// 联系人：与收货人同一份数据（receivers）
public class ContactMel extends ReceiverItemInfo {
}
