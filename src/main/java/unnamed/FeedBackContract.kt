/*
 * MVP contract for feedback: the presenter uploads single images and submits a title, content and
 * image list, and the view receives one result callback per request.
 */
package unnamed

import com.ixrotra.baselibrary.base.IBaseView
import com.ixrotra.baselibrary.base.IPresenter
import com.ixrotra.baselibrary.entity.UploadBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean

import java.io.File

interface FeedBackContract {
    interface View: IBaseView{
        fun uploadResult(result: BaseResponse<UploadBean>)
        fun submitResult(result: BaseResponse<ResultBean>)
    }

    interface Presenter: IPresenter<View>{
        fun uploadImg(file: File)
        fun submit(title: String, content: String, images: List<String>)
    }
}
