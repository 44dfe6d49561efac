package com.ixrotra.baselibrary.utils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultFileUploadUtils {
    //单文件处理
    public static MultipartBody filesToSingleBody(File file) {
        //Multipart请求的数据封装
        MultipartBody.Builder builder=new MultipartBody.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file",file.getName(),requestBody);
        //第一种方式赋值
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    //多文件处理
    public static MultipartBody filesToMultipartBody(List<File> files) {
        //Multipart请求的数据封装
        MultipartBody.Builder builder=new MultipartBody.Builder();
        // With an empty list no part is added, and OkHttp's build throws IllegalStateException for
        // a multipart body with no parts.
        for (int i=0;i<files.size();i++){
            File file=files.get(i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // Every file goes under the same file[] name, so a server that reads bracketed names
            // can collect all the parts into one array.
            builder.addFormDataPart("file[]",file.getName(),requestBody);
        }
        //第一种方式赋值
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    //换头像多文件处理
    public static MultipartBody filesToAvatarpartBody(List<File> files) {
        //Multipart请求的数据封装
        MultipartBody.Builder builder=new MultipartBody.Builder();
        for (int i=0;i<files.size();i++){
            File file=files.get(i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("Filedata",file.getName(),requestBody);
        }
        //第一种方式赋值
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
