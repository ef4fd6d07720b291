/*
 * BootstrapModalDialog の jQuery プラグイン.
 * ブラウザで始まった hide (閉じるボタン, 背景のクリック, Esc) は止めてサーバに問い合わせ,
 * サーバの close() が呼ぶ hideActually() でだけ実際に閉じる.
 */
(function($) {
	$.fn.bootstrapModalInit = function(closeUrl) {
		return this.each(function() {
			var modal = $(this), hiding = false;
			this.bootstrapModal = {
				hideActually: function() {
					hiding = true;
					modal.modal('hide');
					hiding = false;
				}
			};
			modal.on('hide.bs.modal', function(event) {
				if (hiding) return;
				event.preventDefault();
				Wicket.Ajax.get({u: closeUrl});
			});
		});
	};
})(jQuery);
